/*
 * Carries one friend request decoded by kotlinx.serialization, reading userId from the user_id
 * key; level becomes 1 when the JSON omits it.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FriendRequest(
    val id: Long,
    @SerialName("user_id") val userId: Long,
    val username: String,
    val level: Int = 1
)
