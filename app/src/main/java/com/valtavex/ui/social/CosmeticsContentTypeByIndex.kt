/*
 * Turns a per-item content-type function into a per-index one by looking up items[index]. An index
 * outside items throws.
 */
package com.valtavex.ui.social

import com.valtavex.core.model.CosItem

private class CosmeticsContentTypeByIndex(
    private val contentType: (CosItem) -> Any?,
    private val items: List<CosItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
