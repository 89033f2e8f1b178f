/*
 * Holds the settings for creating a room as a serializable object.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The name field defaults to null if absent, and maxPlayers and entryFee use the snake_case keys
 * max_players and entry_fee.
 */
@Serializable
data class RoomCreateBody(
    val name: String? = null,
    val rounds: Int,
    val seconds: Int,
    @SerialName("max_players") val maxPlayers: Int,
    @SerialName("entry_fee") val entryFee: Int,
)
