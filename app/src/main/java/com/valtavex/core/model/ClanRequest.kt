/*
 * Serializable clan request naming a user; userId serializes as user_id, level defaults to 1,
 * avatar and frame to null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClanRequest(
    @SerialName("user_id") val userId: Long,
    val username: String,
    val level: Int = 1,
    val avatar: String? = null,
    val frame: String? = null
)
