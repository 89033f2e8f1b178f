package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Günlük giriş (giriş serisi) durumu.
 *
 * - `cycleDays`        → Tek döngünün uzunluğu (varsayılan 7).
 * - `milestone`        → Yoksa null.
 */
@Serializable
data class Streak(
    val enabled: Boolean = true,
    val streak: Int = 0,
    val best: Int = 0,
    @SerialName("claimed_today") val claimedToday: Boolean = false,
    val broken: Boolean = false,
    @SerialName("previous_streak") val previousStreak: Int = 0,
    @SerialName("today_index") val todayIndex: Int = 0,
    @SerialName("cycle_days") val cycleDays: Int = 7,
    val rewards: List<StreakReward> = emptyList(),
    val milestone: StreakMilestone? = null,
)
