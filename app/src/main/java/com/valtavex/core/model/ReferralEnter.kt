package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Eksik alanlar default değerlerle doldurulur.
 */
@Serializable
data class ReferralEnter(
    val ok: Boolean = true,
    val granted: StreakReward = StreakReward(),
    val gold: Long = 0L,
)
