/*
 * Serializable tier record; only percent is required, while gold and jokers default to zero and
 * empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CollTier(
    val percent: Int,
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap()
)
