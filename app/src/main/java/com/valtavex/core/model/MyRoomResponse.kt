package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** The room the player is in, if any: room is null when they are in none. */
@Serializable
data class MyRoomResponse(
    val ok: Boolean = true,
    val room: Room? = null,
)
