/*
 * Carries a user's referral state as decoded data: their code and share text, the rewards for
 * inviter and invitee, the people they invited, and their rewarded count and gold earned.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val code: String = "",
    @SerialName("share_text") val shareText: String = "",
    @SerialName("level_required") val levelRequired: Int = 10,
    val inviter: StreakReward = StreakReward(),   // davet eden odulu
    val invitee: StreakReward = StreakReward(),   // yeni kullanici odulu
    @SerialName("max_per_user") val maxPerUser: Int = 50,
    @SerialName("can_enter") val canEnter: Boolean = false,
    val entered: Boolean = false,
    val invited: List<RefInvited> = emptyList(),
    @SerialName("rewarded_count") val rewardedCount: Int = 0,
    @SerialName("total_earned_gold") val totalEarnedGold: Int = 0,
)
