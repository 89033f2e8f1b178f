package com.valtavex.ui.profile

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.PlayerStats
import com.valtavex.ui.theme.K

/**
 * Composable content run inside a caller's ColumnScope, showing win/loss totals and the attempts
 * histogram.
 */
class ProfileStatsContent(private val stats: PlayerStats) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(column: ColumnScope) = with(column) {
            // W/L
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) takes the free space, pushing the loss count to the right edge.
                Text("Kazanılan ${stats.gamesWon}", color = K.green, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("Kaybedilen ${stats.gamesLost}", color = K.red, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(6.dp))
            // With no games played the bar shows an even 0.5 split instead of dividing by zero; 3
            // wins of 4 gives 0.75, animated over 900 ms.
            val wr by animateFloatAsState(
                if (stats.gamesPlayed == 0) 0.5f else stats.gamesWon / stats.gamesPlayed.toFloat(),
                tween(900), label = "wl"
            )
            // The red track spans the full width; the green box over it covers the win fraction.
            Row(
                Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(50))
                    .background(K.red.copy(alpha = 0.6f))
            ) {
                Box(Modifier.fillMaxHeight().fillMaxWidth(wr).background(K.greenBrush))
            }
            Spacer(Modifier.height(12.dp))

            // Histogram
            Text("Kaçıncı denemede buldu?", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            AttemptsHistogram(stats.attemptsDistribution)
        }
}
