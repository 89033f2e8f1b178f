/*
 * Wraps the view model's pack purchase as a plain click callback.
 */
package com.valtavex.ui.community

internal class CardsBuyPackAction(private val vm: CommunityViewModel) : () -> Unit {
    override fun invoke() {
        vm.buyPack()
    }
}
