/*
 * Models one conversation entry decoded from snake_case JSON keys through kotlinx.serialization.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId and username must be present; absent keys decode to empty strings or zero.
 */
@Serializable
data class Conversation(
    @SerialName("user_id") val userId: Long,
    val username: String,
    val message: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("sender_id") val senderId: Long = 0,
    val unread: Int = 0,
)
