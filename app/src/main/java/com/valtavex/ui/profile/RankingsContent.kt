/*
 * Shows a rankings section: a bold heading, then a row of three equal-width rounded cards for the
 * daily, weekly and monthly periods, each giving the current rank and the best rank from the
 * player's stats.
 */
package com.valtavex.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.PlayerStats
import com.valtavex.ui.theme.K

/**
 * As a ColumnScope extension, it can only be called inside a Column, which stacks the heading,
 * spacer and row.
 */
@Composable
internal fun ColumnScope.RankingsContent(stats: PlayerStats) {
    Text("Sıralama", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each pair holds the map key looked up in stats and the label shown; weight(1f) gives the
        // three cards equal width.
        listOf("daily" to "Günlük", "weekly" to "Haftalık", "monthly" to "Aylık").forEach { (k, l) ->
            Column(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(K.bg2)
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(l, color = K.muted, fontSize = 11.sp)
                // A missing key shows "—"; for example, currentRanks["weekly"] = 3 shows "#3".
                val curr = stats.currentRanks[k]?.let { "#$it" } ?: "—"
                Text(curr, color = K.text, fontSize = 18.sp, fontWeight = FontWeight.Black)
                val best = stats.bestRanks[k]?.let { "#$it" } ?: "—"
                // Best rank uses the same fallback, so a missing entry reads "en iyi —".
                Text("en iyi $best", color = K.gold, fontSize = 10.sp)
            }
        }
    }
}
