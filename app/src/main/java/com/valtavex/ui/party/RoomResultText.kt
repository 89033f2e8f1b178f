/*
 * Shows the room result header for the current player: a gold win line at rank 1, otherwise a
 * plain title, then a rank and score line only when player data exists.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.RoomMe
import com.valtavex.ui.theme.K

class RoomResultText(private val me: RoomMe?) {
    @Composable
    fun ColumnScope.Content() {
        // False both when me is null and when finalRank is still null.
        val isWin = me?.finalRank == 1
        Text(
            text = if (isWin) "🏆 KAZANDIN!" else "Sonuçlar",
            modifier = Modifier.fillMaxWidth(),
            color = if (isWin) K.gold else K.text,
            fontSize = 20.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center,
        )
        if (me != null) {
            // A null rank prints as "-", e.g. "-. sıra · 120 puan".
            val rank = me.finalRank ?: "-"
            // Zero or negative prizes add no suffix; a prize of 50 adds " · +50 🪙".
            val prize = if (me.prize > 0) " · +${me.prize} 🪙" else ""
            Text(
                text = "$rank. sıra · ${me.score} puan$prize",
                modifier = Modifier.fillMaxWidth(),
                color = K.muted, textAlign = TextAlign.Center,
            )
        }
    }
}
