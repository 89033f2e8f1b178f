package com.valtavex.ui.social

// Maps an index to the key of the item at that index.
class ItemKeyAt(val key: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any {
    /**
     * index must lie inside items, and key must return a non-null value.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
