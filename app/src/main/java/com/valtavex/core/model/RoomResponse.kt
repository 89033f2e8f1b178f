package com.valtavex.core.model

import kotlinx.serialization.Serializable

// --- API Response Wrappers ---

@Serializable
data class RoomResponse(
    val ok: Boolean = true,
    val room: Room
)
