package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A support ticket as listed; its messages come beside it in TicketDetailResponse. */
@Serializable
data class Ticket(
    val id: Long,
    val subject: String = "",
    val status: String = "open",
    val category: String = "",
    @SerialName("game_mode") val gameMode: String? = null,
    val unread: Int = 0,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
)
