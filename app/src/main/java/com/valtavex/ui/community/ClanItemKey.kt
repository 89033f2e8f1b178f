/*
 * Turns a per-item key function into one looked up by index.
 */
package com.valtavex.ui.community

class ClanItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        key(items[index])
}
