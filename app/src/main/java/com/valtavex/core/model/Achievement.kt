/*
 * Holds one achievement as a serializable record, mapping reward_gold and earned_at keys to
 * camelCase properties.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields absent from decoded input take these defaults, so only code and name are required.
 */
@Serializable
data class Achievement(
    val code: String,
    val name: String,
    val description: String = "",
    val icon: String = "🏅",
    val tier: Int = 1,
    @SerialName("reward_gold") val rewardGold: Int = 0,
    @SerialName("earned_at") val earnedAt: String? = null
)
