/*
 * Maps a list index to its item's key by passing items at idx to the key function.
 */
package com.valtavex.ui.community

internal class ClanIndexKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(idx: Int): Any? {
        return key(items[idx])
    }
}
