package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A Play purchase sent for server-side verification; Play may leave the order id out. */
@Serializable
data class VerifyBody(
    @SerialName("product_id") val productId: String,
    @SerialName("purchase_token") val purchaseToken: String,
    @SerialName("order_id") val orderId: String? = null,
)
