/*
 * Binds a history item's id to a room callback as a no-argument action.
 */
package com.valtavex.ui.party

import com.valtavex.core.model.RoomHistoryItem

internal class HistoryClickAction(
    private val onRoom: (Long) -> Unit,
    private val h: RoomHistoryItem,
) : () -> Unit {
    override fun invoke() = onRoom(h.id)
}
