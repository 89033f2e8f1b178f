/*
 * Draws one player's row in a party room, and its layout depends on whether room.status is
 * "lobby". Outside the lobby the row shows a rank, a progress suffix and the score with any prize.
 * In the lobby it shows none of these, and a kick button appears when room.isHost is true and the
 * row is not the viewer's own (mine is false).
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.Room
import com.valtavex.core.model.RoomPlayer
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

@Composable
internal fun ColumnScope.RoomPlayerContent(
    room: Room,
    player: RoomPlayer,
    mine: Boolean,
    model: PartyViewModel
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (room.status != "lobby") {
            // A null finalRank falls back to the player's 1-based position in room.players, so the
            // third listed player with no final rank gets 3.
            val rank = player.finalRank ?: (room.players.indexOf(player) + 1)
            Text(
                when (rank) {
                    1 -> "🥇"
                    2 -> "🥈"
                    3 -> "🥉"
                    else -> "$rank."
                },
                modifier = Modifier.width(34.dp),
                fontSize = 20.sp
            )
        }
        Avatar(player.username, 38.dp, avatarId = player.avatar, frameId = player.frame)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives this column the leftover width, which pushes the score or kick button
        // to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    player.username,
                    fontWeight = FontWeight.ExtraBold,
                    color = K.text
                )
                if (player.isHost) {
                    Pill("KURUCU", K.gold, Modifier.padding(start = 6.dp))
                }
            }
            // For example, roundDone 2, rounds 5 and wins 3 with level 7 give "Sv 7 · 2/5 tur · 3
            // doğru".
            val suffix = if (room.status != "lobby") {
                " · ${player.roundDone}/${room.rounds} tur · ${player.wins} doğru"
            } else {
                ""
            }
            Text(
                "Sv ${player.level}$suffix",
                color = K.muted,
                fontSize = 12.sp
            )
        }
        if (room.status != "lobby") {
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    player.score.toString(),
                    color = K.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black
                )
                // The prize line appears only when prize is above zero.
                if (player.prize > 0) {
                    Text(
                        "+${player.prize} 🪙",
                        color = K.gold,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        } else if (room.isHost && !mine) {
            // The click passes the room id and this row's userId to model.kick.
            TextButton(onClick = { model.kick(room.id, player.userId) }) {
                PlayerActionLabel()
            }
        }
    }
}

// Label of the host's kick button on another player's row.
@Composable
private fun PlayerActionLabel() {
    Text("AT", color = K.red, fontWeight = FontWeight.Bold)
}
