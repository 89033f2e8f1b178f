/*
 * Holds one game mode's settings as a serializable data class, with several snake_case JSON keys
 * mapped to camelCase properties.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and title are required when decoding, and every other field falls back to its default:
 * JSON with just those two gives attempts 5, minLen 4, maxLen 8 and a null seconds.
 */
@Serializable
data class ModeDef(
    val id: String,
    val title: String,
    val desc: String = "",
    val emoji: String = "🎮",
    val gold: Int = 0,
    val xp: Int = 0,
    val attempts: Int = 5,
    val seconds: Int? = null,
    @SerialName("min_len") val minLen: Int = 4,
    @SerialName("max_len") val maxLen: Int = 8,
    @SerialName("today_gold") val todayGold: Int = 0,
    // Bu oyun modunun günlük altın tavanı.
    @SerialName("daily_gold_cap") val dailyGoldCap: Int = 0,
    // Bu mod için oyuncunun rekoru.
    val best: Int = 0,
)
