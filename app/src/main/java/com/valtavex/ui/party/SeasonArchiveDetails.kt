/*
 * Renders one archived season as Compose text lines. It shows the name, falling back to the season
 * id when the name is null, then the player count with the closing date, then one line per podium
 * entry.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.SeasonArchiveItem
import com.valtavex.ui.theme.K

@Composable
fun SeasonArchiveDetails(item: SeasonArchiveItem) {
    Text(item.name ?: item.seasonId, color = K.text, fontWeight = FontWeight.ExtraBold)
    val players = item.players
    // take(10) keeps at most the first ten characters. A null closedAt gives an empty date, so the
    // line ends right after the separator.
    val closedDate = item.closedAt?.take(10) ?: ""
    Text(
        "$players oyuncu · $closedDate",
        color = K.muted, fontSize = 12.sp,
    )
    val podium = item.podium
    if (podium != null) {
        podium.forEach { entry ->
            val rankEmoji = when (entry.rank) { 1 -> "🥇"; 2 -> "🥈"; else -> "🥉" }
            val username = entry.username
            val entryPoints = entry.points
            Text(
                "$rankEmoji $username – $entryPoints puan",
                color = K.text, fontSize = 13.sp,
                modifier = Modifier.padding(top = 3.dp),
            )
        }
    }
}
