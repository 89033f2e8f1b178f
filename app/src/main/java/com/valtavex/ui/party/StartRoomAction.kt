/*
 * Binds a room to the view model's startRoom call, as a no-argument function.
 */
package com.valtavex.ui.party

import com.valtavex.core.model.Room

class StartRoomAction(
    private val vm: PartyViewModel,
    private val room: Room,
) : () -> Unit {
    override fun invoke() {
        vm.startRoom(room.id)
    }
}
