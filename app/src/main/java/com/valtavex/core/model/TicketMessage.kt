/*
 * Holds one decoded ticket message, where only id is required and the snake_case JSON keys map
 * onto fromAdmin and createdAt.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketMessage(
    val id: Long,
    @SerialName("from_admin") val fromAdmin: Boolean = false,
    val sender: String? = null,
    val message: String = "",
    val attachment: String? = null,
    @SerialName("created_at") val createdAt: String = ""
)
