/*
 * Maps an index to the content type of the message at that position in items.
 */
package com.valtavex.ui.support

import com.valtavex.core.model.TicketMessage

internal class TicketMessageContentTypeOf(
    private val contentType: (TicketMessage) -> Any?,
    private val items: List<TicketMessage>
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? = contentType(items[it])
}
