/*
 * Key function for cosmetic list rows that returns the item's id as the key.
 */
package com.valtavex.ui.social

import com.valtavex.core.model.CosItem

internal object CosmeticItemKey : Function1<CosItem, Any> {
    override fun invoke(item: CosItem): Any = item.id
}
