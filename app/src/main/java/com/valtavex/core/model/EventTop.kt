/*
 * Serializable record of a user's id, name, optional avatar and frame, level and progress.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, level 1 and progress 0, but user_id and username must be present.
 */
@Serializable
data class EventTop(
    @SerialName("user_id") val userId: Long,
    val username: String,
    val avatar: String? = null,
    val frame: String? = null,
    val level: Int = 1,
    val progress: Int = 0,
)
