package com.valtavex.ui.social

// Click handler for the daily VIP gift.
internal class ClaimVipAction(val vm: SocialViewModel) : () -> Unit {
    override fun invoke() {
        // There is no check here; the button stays disabled once the gift is claimed.
        vm.claimVip()
    }
}
