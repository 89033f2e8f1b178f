/*
 * Holds one game room as decoded from JSON, with snake_case keys mapped onto camelCase properties
 * and defaults for most fields, so a sparse lobby payload and a full in-game payload both fit the
 * same type.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, code and host_id lack defaults, so kotlinx.serialization rejects any payload missing
 * one of them.
 */
@Serializable
data class Room(
    val id: Long,
    val code: String,
    val name: String? = null,
    @SerialName("host_id") val hostId: Long,
    val lang: String = "tr",
    val rounds: Int = 3,
    val seconds: Int = 90,
    @SerialName("max_players") val maxPlayers: Int = 8,
    @SerialName("entry_fee") val entryFee: Int = 0,
    val pot: Int = 0,
    val commission: Int = 0,
    val status: String = "lobby",
    @SerialName("started_at") val startedAt: String? = null,
    @SerialName("ends_at") val endsAt: String? = null,
    @SerialName("finished_at") val finishedAt: String? = null,
    @SerialName("seconds_left") val secondsLeft: Int? = null,
    val players: List<RoomPlayer> = emptyList(),
    val me: RoomMe? = null,
    @SerialName("is_host") val isHost: Boolean = false,
    val words: List<RoomWord>? = null,
)
