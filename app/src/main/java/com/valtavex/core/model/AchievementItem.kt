package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Başarım kataloğundaki tek bir başarım. [earned]=true ise oyuncu almış demektir;
 * [earnedAt] tam o anki tarihi taşır.
 */
@Serializable
data class AchievementItem(
    val code: String,
    val name: String,
    val description: String,
    @SerialName("reward_gold") val rewardGold: Int = 0,
    val icon: String = "🏅",
    val tier: Int = 1,
    val earned: Boolean = false,
    @SerialName("earned_at") val earnedAt: String? = null,
)
