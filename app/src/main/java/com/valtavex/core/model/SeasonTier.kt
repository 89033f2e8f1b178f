/*
 * One season tier: its points, unlock state, optional free and premium rewards, and a claimed flag
 * for each.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires only tier and points.
 */
@Serializable
data class SeasonTier(
    val tier: Int,
    val points: Int,
    val unlocked: Boolean = false,
    val free: SeasonReward? = null,
    val premium: SeasonReward? = null,
    @SerialName("free_claimed") val freeClaimed: Boolean = false,
    @SerialName("premium_claimed") val premiumClaimed: Boolean = false,
)
