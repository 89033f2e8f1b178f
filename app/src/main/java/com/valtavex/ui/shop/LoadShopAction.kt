/*
 * Wraps ShopViewModel.load as a no-argument callback that can be passed as a value.
 */
package com.valtavex.ui.shop

private class LoadShopAction(private val vm: ShopViewModel) : (() -> Unit) {
    override fun invoke() {
        vm.load()
    }
}
