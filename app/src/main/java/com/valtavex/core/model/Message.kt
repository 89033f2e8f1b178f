package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One direct message. The text travels under "message", as in MessageBody and Conversation;
 * correct is set only on messages that carry a word guess.
 */
@Serializable
data class Message(
    val id: Long,
    @SerialName("sender_id") val senderId: Long,
    @SerialName("message") val text: String = "",
    val read: Boolean = false,
    val correct: Boolean? = null,
    @SerialName("created_at") val createdAt: String = "",
)
