/*
 * Turns a ticket list into lazy-list rows, where each ticket becomes a full-width card whose click
 * action is built from the open callback and that ticket.
 */
package com.valtavex.ui.support

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.valtavex.core.model.Ticket
import com.valtavex.ui.components.KCard
import com.valtavex.ui.theme.K

/**
 * Stable keys let rows keep their state across reorders; LazyColumn throws if two tickets yield
 * the same key.
 */
internal class SupportTicketListContent(
    private val list: List<Ticket>,
    private val onOpen: (Long) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(p: LazyListScope) {
        // A ticket with unread 2 gets the accent border and one with 0 gets the plain line; the
        // click action is remembered per callback and ticket, so it is rebuilt only when either
        // changes.
        p.items(
            count = list.size,
            key = { TicketIdSelector(list[it]) },
            contentType = { null },
            itemContent = { idx ->
                val t = list[idx]
                KCard(
                    Modifier.fillMaxWidth(), border = if (t.unread > 0) K.accent else K.line,
                    onClick = remember(onOpen, t) { TicketOpenAction(onOpen, t) }
                ) {
                    TicketCardContent(t)
                }
            })
    }
}
