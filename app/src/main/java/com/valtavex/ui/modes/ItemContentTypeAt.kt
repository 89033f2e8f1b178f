package com.valtavex.ui.modes

import com.valtavex.core.model.CategoryDef

// Maps a grid index to the content type of the item at that index.
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<CategoryDef>,
) : (Int) -> Any? {
    /**
     * A null from contentType is passed through unchanged. Index must lie within items.
     */
    override fun invoke(it: Int): Any? = contentType(items[it])
}
