/*
 * Turns a per-item key function into a per-index one via items[index]. An out-of-range index
 * throws.
 */
package com.valtavex.ui.social

import com.valtavex.core.model.CosItem

private class CosmeticsKeyByIndex(
    private val key: (CosItem) -> Any,
    private val items: List<CosItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
