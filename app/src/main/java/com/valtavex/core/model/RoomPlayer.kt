/*
 * Holds one player's profile and match standing in a room, mapped to and from snake_case JSON keys
 * through kotlinx.serialization.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId and username lack defaults, so JSON missing any other key still decodes; an absent
 * title or finalRank decodes as null.
 */
@Serializable
data class RoomPlayer(
    @SerialName("user_id") val userId: Long,
    val username: String,
    val level: Int = 1,
    val avatar: String = "default",
    val frame: String = "none",
    val title: String? = null,
    val score: Int = 0,
    @SerialName("round_done") val roundDone: Int = 0,
    val wins: Int = 0,
    @SerialName("total_ms") val totalMs: Long = 0,
    @SerialName("final_rank") val finalRank: Int? = null,
    val prize: Int = 0,
    @SerialName("is_host") val isHost: Boolean = false
)
