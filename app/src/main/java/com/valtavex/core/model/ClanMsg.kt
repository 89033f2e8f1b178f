/*
 * Holds one clan message decoded by kotlinx.serialization, with the user_id and created_at JSON
 * keys mapped to camelCase properties.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only id and content; other absent keys default to null, or to false for system.
 */
@Serializable
data class ClanMsg(
    val id: Long,
    @SerialName("user_id") val userId: Long? = null,
    val username: String? = null,
    val avatar: String? = null,
    val frame: String? = null,
    val content: String,
    val system: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
)
