/*
 * Zero-argument callback that asks SocialViewModel to buy one cosmetic item, passing its stored
 * kind and the item's id.
 */
package com.valtavex.ui.social

import com.valtavex.core.model.CosItem

internal class BuyCosmeticAction(
    private val vm: SocialViewModel,
    private val kind: String,
    private val item: CosItem,
) : Function0<Unit> {
    override fun invoke() {
        vm.buyCosmetic(kind, item.id)
    }
}
