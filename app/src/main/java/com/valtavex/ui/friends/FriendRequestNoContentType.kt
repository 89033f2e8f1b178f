/*
 * Content-type function that ignores its item and always returns null.
 */
package com.valtavex.ui.friends

object FriendRequestNoContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?) = null
}
