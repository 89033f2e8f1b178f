/*
 * Decodes one event entry: id and name must be present, JSON key bonus_gold fills bonusGold, and a
 * missing next stays null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventHit(
    val id: String,
    val name: String,
    val emoji: String = "🎪",
    @SerialName("bonus_gold") val bonusGold: Int = 0,
    val progress: Int = 0,
    val next: Int? = null,
)
