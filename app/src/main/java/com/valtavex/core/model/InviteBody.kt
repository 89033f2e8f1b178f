/*
 * Serializable payload pairing a friend id, encoded under JSON key friend_id, with an integer bet.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InviteBody(
    @SerialName("friend_id") val friendId: Long,
    val bet: Int,
)
