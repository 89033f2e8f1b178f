/*
 * Binds a room to a play callback, giving a no-argument function that passes the room's id.
 */
package com.valtavex.ui.party

import com.valtavex.core.model.Room

class PlayRoomAction(
    private val onPlay: (Long) -> Unit,
    private val room: Room,
) : () -> Unit {
    override fun invoke() {
        onPlay(room.id)
    }
}
