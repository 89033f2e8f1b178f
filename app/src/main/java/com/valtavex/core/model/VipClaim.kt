/*
 * Holds a serializable result with an ok flag and two numeric counts.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take their defaults: true, 0, 0.
 */
@Serializable
data class VipClaim(
    val ok: Boolean = true,
    val granted: Int = 0,
    val gold: Long = 0,
)
