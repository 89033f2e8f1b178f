package com.valtavex.ui.social

import android.app.Activity

// Click handler for buying VIP; does nothing without an Activity.
internal class BuyVipAction(val activity: Activity?, val vm: SocialViewModel) : () -> Unit {
    override fun invoke() {
        val current = activity
        // With a null Activity the click is silently dropped, but the button remains enabled.
        if (current != null) {
            vm.buyVip(current)
        }
    }
}
