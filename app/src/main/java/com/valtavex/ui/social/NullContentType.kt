/*
 * Maps every item to null, one shared lazy-list content type.
 */
package com.valtavex.ui.social

internal object NullContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
