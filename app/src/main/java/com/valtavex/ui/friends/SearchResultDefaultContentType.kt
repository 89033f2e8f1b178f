/*
 * Returns null for any item, giving all search rows one content type.
 */
package com.valtavex.ui.friends

object SearchResultDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?) = null
}
