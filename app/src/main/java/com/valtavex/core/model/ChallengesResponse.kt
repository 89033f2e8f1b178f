package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Meydan okuma listesi cevabı. Gelmeyen alanlar varsayılan değerlerini alır.
 */
@Serializable
data class ChallengesResponse(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val presets: List<Int> = emptyList(),
    @SerialName("max_bet") val maxBet: Int = 5000,
    @SerialName("expire_hours") val expireHours: Int = 48,
    val items: List<Challenge> = emptyList(),
    @SerialName("pending_for_me") val pendingForMe: Int = 0,
    @SerialName("won_total") val wonTotal: Int = 0,
)
