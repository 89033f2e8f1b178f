/*
 * Renders one season-history entry as a single row. The row holds a rank emoji, a weighted column
 * with the name, a stats line and an optional reward summary, and finally the closing date cut to
 * ten characters.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.SeasonHistItem
import com.valtavex.ui.theme.K

@Composable
fun SeasonHistItemContent(item: SeasonHistItem) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val finalRank = item.finalRank
        // A null rank, or one outside 1–3 such as 4, shows the flag emoji.
        val rankEmoji = when (finalRank) {
            1 -> "🥇"
            2 -> "🥈"
            3 -> "🥉"
            else -> "🏁"
        }
        Text(rankEmoji, fontSize = 28.sp)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the column the leftover width, keeping the date text at the row's end.
        Column(Modifier.weight(1f)) {
            val name = item.name
            Text(
                name ?: item.seasonId,
                color = K.text, fontWeight = FontWeight.Black,
            )
            val points = item.points
            val tier = item.tier
            // The rank/players segment appears only when finalRank is non-null. For example, rank
            // 2 with 30 players yields " · 2. / 30"; a null rank yields nothing.
            val finalRankSuffix = finalRank?.let { rank ->
                val players = item.players
                " · $rank. / $players"
            } ?: ""
            val premium = item.premium
            val premiumSuffix = if (premium) " · ⭐ Premium" else ""
            Text(
                "$points puan · Kademe $tier$finalRankSuffix$premiumSuffix",
                color = K.muted, fontSize = 12.sp,
            )
            val r = item.reward
            if (r != null) {
                // listOfNotNull drops the missing parts, and gold counts only when positive. So a
                // reward with zero gold, no title and no frame still renders an empty gold-colored
                // line.
                val summaryParts = listOfNotNull(
                    r.gold.takeIf { it > 0 }?.let { gold -> "+$gold 🪙" },
                    r.title?.let { title -> "Unvan: $title" },
                    r.frame?.let { cerceve -> "Çerçeve: $cerceve" },
                )
                Text(
                    summaryParts.joinToString(" · "),
                    color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                )
            }
        }
        Text(
            item.closedAt?.take(10) ?: "",
            color = K.muted, fontSize = 11.sp,
        )
    }
}
