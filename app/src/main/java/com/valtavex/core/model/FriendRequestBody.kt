/*
 * Serializable body naming a user by username or by user_id (JSON key); both fields are optional
 * and default to null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestBody(
    val username: String? = null,
    @SerialName("user_id") val userId: Long? = null
)
