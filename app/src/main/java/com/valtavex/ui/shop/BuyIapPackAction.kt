/*
 * Packages a ShopItem purchase as a no-argument callback that forwards to ShopViewModel.buyIap,
 * and silently skips the call when the activity is null.
 */
package com.valtavex.ui.shop

import android.app.Activity
import com.valtavex.core.model.ShopItem

private class BuyIapPackAction(private val activity: Activity?, private val vm: ShopViewModel, private val p: ShopItem) : (() -> Unit) {
    override fun invoke() {
        if (activity != null) vm.buyIap(activity, p)
    }
}
