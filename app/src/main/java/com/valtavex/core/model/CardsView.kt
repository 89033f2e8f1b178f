/*
 * Describes a decodable snapshot of card state, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys still decode, and dailyFree then becomes 1.
 */
@Serializable
data class CardsView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val types: List<CardType> = emptyList(),
    @SerialName("daily_available") val dailyAvailable: Boolean = false,
    @SerialName("daily_free") val dailyFree: Int = 1,
    val pack: CardPack? = null,
    @SerialName("drop_chance_percent") val dropChancePercent: Int = 0,
    val recent: List<CardEvent> = emptyList(),
)
