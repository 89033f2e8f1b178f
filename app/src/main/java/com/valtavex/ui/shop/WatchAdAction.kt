/*
 * Calls ShopViewModel.watchAdForGold with the activity when invoked, and does nothing while the
 * activity is null.
 */
package com.valtavex.ui.shop

import android.app.Activity

private class WatchAdAction(private val activity: Activity?, private val vm: ShopViewModel) : (() -> Unit) {
    override fun invoke() {
        if (activity != null) vm.watchAdForGold(activity)
    }
}
