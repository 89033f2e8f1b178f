/*
 * Holds a purchasable offer that kotlinx.serialization decodes; its snake_case JSON keys map to
 * the matching properties through SerialName.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from the JSON, and oldPrice and expiresAt stay null when
 * they are.
 */
@Serializable
data class Offer(
    val id: String,
    val sku: String,
    val title: String,
    val desc: String = "",
    val emoji: String = "⚡",
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val price: Double = 0.0,
    @SerialName("old_price") val oldPrice: Double? = null,
    val hours: Int = 24,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("seconds_left") val secondsLeft: Long = 0,
    @SerialName("discount_percent") val discountPercent: Int = 0,
)
