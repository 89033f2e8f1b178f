/*
 * Holds a decoded ticket reply, where a missing ticket or message list becomes null or an empty
 * list.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TicketDetailResponse(
    val ok: Boolean,
    val ticket: Ticket? = null,
    val messages: List<TicketMessage> = emptyList()
)
