/*
 * Serializable snapshot of room configuration, active rooms and room history.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates missing keys.
 */
@Serializable data class RoomsView(
    val ok: Boolean = true,
    val config: RoomCfg = RoomCfg(),
    val active: List<Room> = emptyList(),
    val history: List<RoomHistoryItem> = emptyList(),
)
