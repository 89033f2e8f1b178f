/*
 * Holds one mail message decoded with kotlinx.serialization; reward and timestamp fields map from
 * snake_case keys, and absent optional fields default to an unread, unclaimed mail without
 * rewards.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Mail(
    val id: Long,
    val sender: String = "Sistem",
    val type: String = "system",
    val title: String,
    val content: String,
    @SerialName("reward_gold") val rewardGold: Int = 0,
    @SerialName("reward_xp") val rewardXp: Int = 0,
    @SerialName("reward_jokers") val rewardJokers: Map<String, Int> = emptyMap(),
    val claimed: Boolean = false,
    val read: Boolean = false,
    @SerialName("created_at") val createdAt: String = "",
) {
    /**
     * Any joker entry counts as a reward even if its count is zero, and claimed status is not
     * checked here.
     */
    val hasReward: Boolean get() = rewardGold > 0 || rewardXp > 0 || rewardJokers.isNotEmpty()
}
