/*
 * Turns a purchase of one ShopItem into a no-argument callback; invoking it calls
 * ShopViewModel.buyIap only when an activity is present.
 */
package com.valtavex.ui.shop

import android.app.Activity
import com.valtavex.core.model.ShopItem

private class BuyIapBundleAction(private val activity: Activity?, private val vm: ShopViewModel, private val b: ShopItem) : (() -> Unit) {
    override fun invoke() {
        if (activity != null) vm.buyIap(activity, b)
    }
}
