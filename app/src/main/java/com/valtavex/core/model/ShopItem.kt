package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Altın mağazasındaki bir ürün.
 */
@Serializable
data class ShopItem(
    val id: String,
    val sku: String,
    /** ürün türü; varsayılan "gold" */
    val kind: String = "gold",
    val title: String,
    val desc: String? = null,
    @SerialName("old_price") val oldPrice: Double? = null,
    val subscription: Boolean = false,
    /** kalan süre (sn) */
    @SerialName("seconds_left") val secondsLeft: Long? = null,
    /** teklifin bitiş zamanı */
    @SerialName("expires_at") val expiresAt: String? = null,
    val gold: Int = 0,
    val bonus: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val price: Double = 0.0,
    val emoji: String = "🪙",
    val badge: String? = null,
    val once: Boolean = false,
    @SerialName("sold_out") val soldOut: Boolean = false,
    val currency: String = "TRY",
)
