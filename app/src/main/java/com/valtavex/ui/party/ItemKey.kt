package com.valtavex.ui.party

/** Liste indeksini, o indeksteki öğenin key'ine eşler. */
class ItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside the range of items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
