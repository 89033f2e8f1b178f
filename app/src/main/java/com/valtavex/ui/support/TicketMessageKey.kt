/*
 * Returns a message's id as its key, unchanged.
 */
package com.valtavex.ui.support

import com.valtavex.core.model.TicketMessage

internal object TicketMessageKey : (TicketMessage) -> Any {
    override fun invoke(p: TicketMessage): Any = p.id
}
