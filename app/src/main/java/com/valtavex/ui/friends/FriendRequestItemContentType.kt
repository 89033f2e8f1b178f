/*
 * Turns a per-item content-type function into a lookup by index over a fixed list.
 */
package com.valtavex.ui.friends

class FriendRequestItemContentType (
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
): (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
