package com.valtavex.core.billing

/**
 * A completed Google Play purchase: the product id, the opaque purchase token and the
 * order id, which may be absent.
 */
data class PlayPurchase(
    val sku: String,
    val purchaseToken: String,
    val orderId: String?
)
