/*
 * Decodes a claim reply; any absent field defaults to success, a default GrantedInfo and zero
 * gold.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class EventClaim(
    val ok: Boolean = true,
    val granted: GrantedInfo = GrantedInfo(),
    val gold: Long = 0,
)
