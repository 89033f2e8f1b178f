/*
 * Card pack model: gold price serialized under price_gold, size defaulting to 3.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardPack(
    @SerialName("price_gold") val priceGold: Int = 0,
    val size: Int = 3,
)
