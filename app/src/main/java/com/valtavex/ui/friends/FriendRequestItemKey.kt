/*
 * Maps a list index to the key computed for that item, so an out-of-range index throws.
 */
package com.valtavex.ui.friends

class FriendRequestItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
): (Int) -> Any {
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
