/*
 * Function that maps a ticket to its numeric id.
 */
package com.valtavex.ui.support

import com.valtavex.core.model.Ticket

internal object TicketIdSelector : (Ticket) -> Long {
  override fun invoke(it: Ticket) = it.id
}
