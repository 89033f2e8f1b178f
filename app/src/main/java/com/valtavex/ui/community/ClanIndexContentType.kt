/*
 * Adapts an item-based content-type function to index lookups by reading items at idx first; an
 * idx outside items throws.
 */
package com.valtavex.ui.community

internal class ClanIndexContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(idx: Int): Any? {
        return contentType(items[idx])
    }
}
