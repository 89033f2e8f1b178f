/*
 * Serializable purchase result holding a success flag, a gold amount and joker counts keyed by
 * string.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class BuyResponse(
    val ok: Boolean,
    val gold: Long,
    val jokers: Map<String, Int>,
)
