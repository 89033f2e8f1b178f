/*
 * Binds a fixed quantity to an onBuy callback, giving a no-argument action.
 */
package com.valtavex.ui.shop

private class BuyJokerAction(private val onBuy: (Int) -> Unit, private val q: Int) : (() -> Unit) {
    override fun invoke() {
        onBuy(q)
    }
}
