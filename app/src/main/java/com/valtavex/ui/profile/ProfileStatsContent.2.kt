package com.valtavex.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.PlayerStats
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.theme.K

// Duel statistics card body on the profile screen.
class ProfileStatsContent(private val stats: PlayerStats) {
    @Composable
    fun Content(columnScope: ColumnScope) {
        Text("\u2694\uFE0F D\u00fcello", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A weight of 1 on each box splits the width left after the 8 dp gaps equally among
            // the four boxes.
            StatBox(stats.duelsPlayed.toString(), "Oynanan", Modifier.weight(1f))
            StatBox(stats.duelsWon.toString(), "Galibiyet", Modifier.weight(1f), K.green)
            StatBox(stats.duelsLost.toString(), "Ma\u011flubiyet", Modifier.weight(1f), K.red)
            // The percent sign goes before the number.
            StatBox("%" + stats.duelWinRate.fmt1(), "Kazanma", Modifier.weight(1f), K.gold)
        }
        Spacer(Modifier.height(8.dp))
        // This row has three equally weighted boxes, so each is wider than the four boxes in the
        // row above.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The sign is added as a fixed prefix, so both gold values are shown as plain amounts
            // behind a "+" or "-".
            StatBox("+" + stats.duelGoldWon, "Kazan\u0131lan alt\u0131n", Modifier.weight(1f), K.green)
            StatBox("-" + stats.duelGoldLost, "Kaybedilen alt\u0131n", Modifier.weight(1f), K.red)
            // Average solve turn only makes sense once at least one duel was won
            StatBox(
                if (stats.duelsWon > 0) stats.duelAvgSolveTurn.fmt1() else "\u2014",
                "Ort. \u00e7\u00f6z\u00fcm turu", Modifier.weight(1f)
            )
        }
    }
}
