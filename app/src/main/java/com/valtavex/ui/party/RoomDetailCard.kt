/*
 * Renders one room as a lazy-list card. Its border color follows the room status, and the card
 * body is left to RoomCodeColumnContent with the same room and clipboard manager.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ClipboardManager
import com.valtavex.core.model.Room
import com.valtavex.ui.components.KCard
import com.valtavex.ui.theme.K

class RoomDetailCard(
    private val room: Room,
    private val clip: ClipboardManager,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Card tint follows the room status
        val border = when (room.status) {
            "finished" -> K.gold
            "running" -> K.green.copy(alpha = 0.6f)
            else -> K.primary.copy(alpha = 0.5f)
        }
        // Any status other than "finished" or "running" falls back to the half-transparent primary
        // color.
        KCard(
            border = border,
        ) {
            RoomCodeColumnContent(room = room, clip = clip)
        }
    }
}
