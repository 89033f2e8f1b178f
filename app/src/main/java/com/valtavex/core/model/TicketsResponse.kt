/*
 * Serializable ticket-list reply, where absent items or unread fields deserialize as empty and
 * zero.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TicketsResponse(
    val ok: Boolean,
    val items: List<Ticket> = emptyList(),
    val unread: Int = 0,
)
