/*
 * Binds a room's id to a room callback as a no-argument action.
 */
package com.valtavex.ui.party

import com.valtavex.core.model.Room

internal class RoomClickAction(
    private val onRoom: (Long) -> Unit,
    private val room: Room,
) : () -> Unit {
    override fun invoke() = onRoom(room.id)
}
