package com.valtavex.ui.modes

import com.valtavex.core.model.CategoryDef

// Maps a grid index to the key of the item at that index.
class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<CategoryDef>,
) : (Int) -> Any {
    /**
     * Index must lie within items, otherwise the list lookup throws.
     */
    override fun invoke(it: Int): Any = key(items[it])
}
