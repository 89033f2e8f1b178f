/*
 * Holds one decoded item record; every property except id and name has a default, so JSON lacking
 * those keys still decodes.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys price_gold and unlock_text map to priceGold and unlockText, and the other
 * properties use their own names as keys.
 */
@Serializable
data class CosItem(
    val id: String,
    val name: String,
    val emoji: String? = null,
    val colors: List<String> = emptyList(),
    @SerialName("price_gold") val priceGold: Int = 0,
    val unlock: String? = null,
    val owned: Boolean = false,
    val equipped: Boolean = false,
    @SerialName("unlock_text") val unlockText: String? = null,
    val unlockable: Boolean = false,
    val locked: Boolean = false,
)
