/*
 * Click handler bound to one ticket that passes its id to the open callback.
 */
package com.valtavex.ui.support

import com.valtavex.core.model.Ticket

internal class TicketOpenAction(
  private val onOpen: (Long) -> Unit,
  private val ticket: Ticket,
) : () -> Unit {
  override fun invoke() {
    onOpen(ticket.id)
  }
}
