/*
 * Returns null for every input, giving all items no content type.
 */
package com.valtavex.ui.support

internal object TicketMessageNoContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
