/*
 * Maps an index to the key of the message at that index in items.
 */
package com.valtavex.ui.support

import com.valtavex.core.model.TicketMessage

internal class TicketMessageKeyOf(
    private val key: (TicketMessage) -> Any,
    private val items: List<TicketMessage>
) : (Int) -> Any {
    override fun invoke(it: Int): Any = key(items[it])
}
