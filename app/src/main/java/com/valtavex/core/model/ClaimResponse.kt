/*
 * Decoded reply to a single claim, holding a success flag and a gold value.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either one is absent.
 */
@Serializable
data class ClaimResponse(
    val ok: Boolean,
    val gold: Long,
)
