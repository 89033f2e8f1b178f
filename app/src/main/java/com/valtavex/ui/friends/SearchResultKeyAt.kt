/*
 * Maps a list index to the key of the user at that index.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.SearchUser

class SearchResultKeyAt(val key: (SearchUser) -> Any, val items: List<SearchUser>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
