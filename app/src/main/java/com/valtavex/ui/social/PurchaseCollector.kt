/*
 * Forwards each billing purchase to the view model for verification.
 */
package com.valtavex.ui.social

import com.valtavex.core.billing.PlayPurchase
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseCollector(private val model: SocialViewModel) : FlowCollector<PlayPurchase> {
    override suspend fun emit(value: PlayPurchase) {
        // Only the sku, purchase token and order id are passed on.
        model.verify(value.sku, value.purchaseToken, value.orderId)
    }
}
