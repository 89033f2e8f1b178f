/*
 * Maps a list index to its user, then to that user's content type.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.SearchUser

class SearchResultContentTypeAt(val contentType: (SearchUser) -> Any?, val items: List<SearchUser>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
