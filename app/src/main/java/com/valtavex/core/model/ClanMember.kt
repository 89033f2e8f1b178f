/*
 * Holds one clan member's profile and point counters as a kotlinx-serialized record, with
 * snake_case JSON keys mapped to userId, weekPoints and totalPoints.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded JSON: role then becomes "member" and the
 * counters zero.
 */
@Serializable
data class ClanMember(
    @SerialName("user_id")
    val userId: Long,
    val username: String,
    val level: Int = 1,
    val avatar: String? = null,
    val frame: String? = null,
    val title: String? = null,
    val role: String = "member",

    @SerialName("week_points") val weekPoints: Long = 0,

    @SerialName("total_points") val totalPoints: Long = 0,

    val donated: Long = 0,

    val online: Boolean = false,
)
