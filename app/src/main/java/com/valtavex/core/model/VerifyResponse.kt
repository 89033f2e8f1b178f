/*
 * Serializable verification result: keys absent from the payload decode to their defaults, so
 * jokers stays null unless sent.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class VerifyResponse(
    val ok: Boolean,
    val already: Boolean = false,
    val gold: Long = 0L,
    val jokers: Map<String, Int>? = null,
    val granted: GrantedInfo = GrantedInfo(),
)
