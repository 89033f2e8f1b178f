/*
 * Wraps one shop item's purchase as a no-argument callback that calls ShopViewModel.buyIap, and
 * does nothing while the activity is null.
 */
package com.valtavex.ui.shop

import android.app.Activity
import com.valtavex.core.model.ShopItem

private class BuyIapAction(private val activity: Activity?, private val vm: ShopViewModel, private val o: ShopItem) : (() -> Unit) {
    override fun invoke() {
        if (activity != null) vm.buyIap(activity, o)
    }
}
