/*
 * Carries one event decoded by kotlinx.serialization; omitted keys take the defaults below.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three fields read snake_case keys; endsAt stays null when absent.
 */
@Serializable
data class EventInfo(
    val id: String,
    val name: String,
    val emoji: String = "🎪",
    val category: String = "",
    @SerialName("bonus_percent") val bonusPercent: Int = 0,
    @SerialName("week_key") val weekKey: String = "",
    @SerialName("ends_at") val endsAt: String? = null,
)
