/*
 * Describes a card type; only id and name are required when decoding, others take defaults.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CardType(
    val id: String,
    val name: String,
    val emoji: String = "🃏",
    val rarity: String = "common",
    val desc: String = "",
    val quantity: Int = 0,
)
