/*
 * Serializable ad gold state with daily quota counters; snake_case keys map through SerialName,
 * and any missing field takes its default.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdGoldInfo(
    val enabled: Boolean = true,
    val gold: Int = 0,
    @SerialName("daily_limit") val dailyLimit: Int = 0,
    @SerialName("remaining_today") val remainingToday: Int = 0
)
