/*
 * Adapts a quantity callback into a ShopViewModel.buy call using the JokerDef's type.
 */
package com.valtavex.ui.shop

import com.valtavex.core.model.JokerDef

private class BuyJokerCountAction(private val vm: ShopViewModel, private val j: JokerDef) : ((Int) -> Unit) {
    override fun invoke(q: Int) {
        vm.buy(j.type, q)
    }
}
