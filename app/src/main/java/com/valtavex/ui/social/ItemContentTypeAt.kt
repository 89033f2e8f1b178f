package com.valtavex.ui.social

// Maps an index to the content type of the item at that index.
class ItemContentTypeAt(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    /**
     * Unlike ItemKeyAt, this may return null. index must lie inside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
