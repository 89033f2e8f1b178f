/*
 * Renders the top block of a room card inside the caller's Column, reading every value from one
 * Room. Status strings pick the pill's label and colour. Status also decides whether a copy button
 * appears and whether a countdown line is drawn. The only side effect is the copy button writing
 * the room code to the supplied clipboard.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.Room
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.theme.K

// Card content of the room detail screen: room code, status pill, stats and remaining time.
@Composable
internal fun ColumnScope.RoomCodeColumnContent(
    room: Room,
    clip: ClipboardManager,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weighted column takes all width left over, pushing the copy button and pill to the
        // row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text("ODA KODU", color = K.muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Text(room.code, color = K.text, fontSize = 30.sp, fontWeight = FontWeight.Black, letterSpacing = 4.sp)
        }
        // Copying is offered only while status is "lobby".
        if (room.status == "lobby") {
            OutlinedButton(onClick = { clip.setText(AnnotatedString(room.code)) }) {
                Text("Kopyala")
            }
        }
        // Any status other than the three listed, including "lobby" or an unknown string, falls to
        // the LOBİ label and K.primary colour below.
        val s = when (room.status) { "finished" -> "BİTTİ"; "cancelled" -> "İPTAL"; "running" -> "OYUNDA"; else -> "LOBİ" }
        val gold = when (room.status) { "finished" -> K.gold; "cancelled" -> K.red; "running" -> K.green; else -> K.primary }
        Pill(s, gold, Modifier.padding(start = 8.dp))
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        StatBox("${room.rounds}", "Tur", Modifier.weight(1f))
        StatBox("${room.seconds}s", "Süre", Modifier.weight(1f))
        // Shows current player count against the limit, e.g. 3 players with maxPlayers 8 gives
        // "3/8".
        StatBox("${room.players.size}/${room.maxPlayers}", "Oyuncu", Modifier.weight(1f))
        // Pot is shown only when entryFee is above zero; otherwise a dash fills the box.
        StatBox(if (room.entryFee > 0) "${room.pot}" else "—", "Havuz 🪙", Modifier.weight(1f), K.gold)
    }
    // Countdown appears only when running and secondsLeft is non-null; 125 seconds becomes 2
    // minutes and "05", shown as "2:05".
    if (room.status == "running") room.secondsLeft?.let { sl ->
        Text("⏱️ Oda süresi: ${sl / 60}:${(sl % 60).toString().padStart(2, '0')}", color = K.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
    }
}
