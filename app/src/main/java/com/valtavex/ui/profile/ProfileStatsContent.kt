/*
 * Renders profile statistics from one PlayerStats snapshot into a caller-supplied column. invoke
 * shows the win and loss counts, an animated bar sized by the win rate, and the attempts
 * histogram. Content shows two rows of duel stat boxes. Both read only the constructor's stats.
 * AttemptsHistogram scales each bar against the largest count, and fmt1 gives the one-decimal text
 * used for the duel rate and the average turn.
 */
package com.valtavex.ui.profile

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.theme.K

/**
 * Passes itself where a composable column-body lambda is expected, and invoke runs inside that
 * column's scope.
 */
class ProfileStatsContent(private val stats: PlayerStats) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(column: ColumnScope) = with(column) {
            // W/L
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Kazanılan ${stats.gamesWon}", color = K.green, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("Kaybedilen ${stats.gamesLost}", color = K.red, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(6.dp))
            // The target fraction is won over played, for example 7 of 10 gives 0.7. Zero games
            // gives 0.5, which avoids dividing by zero and shows an even split. Changes animate
            // over 900 ms.
            val wr by animateFloatAsState(
                if (stats.gamesPlayed == 0) 0.5f else stats.gamesWon / stats.gamesPlayed.toFloat(),
                tween(900), label = "wl"
            )
            // The pill clip also bounds the inner box. The translucent background stays visible
            // past the won fraction as the loss share.
            Row(
                Modifier.fillMaxWidth().height(12.dp).clip(RoundedCornerShape(50))
                    .background(K.red.copy(alpha = 0.6f))
            ) {
                // Fills the first wr fraction of the track width, so 0.7 covers 70% from the start
                // edge.
                Box(Modifier.fillMaxHeight().fillMaxWidth(wr).background(K.greenBrush))
            }
            Spacer(Modifier.height(12.dp))

            // Histogram
            Text("Kaçıncı denemede buldu?", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            AttemptsHistogram(stats.attemptsDistribution)
        }

    // Duel statistics card body on the profile screen.
    @Composable
    fun Content(columnScope: ColumnScope) {
        Text("\u2694\uFE0F D\u00fcello", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            StatBox(stats.duelsPlayed.toString(), "Oynanan", Modifier.weight(1f))
            StatBox(stats.duelsWon.toString(), "Galibiyet", Modifier.weight(1f), K.green)
            StatBox(stats.duelsLost.toString(), "Ma\u011flubiyet", Modifier.weight(1f), K.red)
            // duelWinRate is prefixed with a percent sign and given one decimal, so 62.5 shows as
            // %62.5.
            StatBox("%" + stats.duelWinRate.fmt1(), "Kazanma", Modifier.weight(1f), K.gold)
        }
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The plus and minus signs are literal prefixes. The gold values are concatenated
            // unchanged.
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

/** One decimal place, e.g. 62.5 → "62.5". */
internal fun Double.fmt1(): String = "%.1f".format(this)

/**
 * Bars of the attempts distribution (attempt → count, numeric keys first), each as wide as its
 * share of the largest count.
 */
@Composable
internal fun AttemptsHistogram(dist: Map<String, Int>) {
    // Clamping to at least 1 keeps the division below finite when every count is zero.
    val max = (dist.values.maxOrNull() ?: 0).coerceAtLeast(1)
    // Numeric keys sort ascending. Non-numeric keys map to Int.MAX_VALUE, so they come last in
    // their original map order because the sort is stable. For example, "3", "1", "X" becomes "1",
    // "3", "X".
    dist.entries.sortedBy { it.key.toIntOrNull() ?: Int.MAX_VALUE }.forEach { (n, c) ->
        Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
            // A fixed label width keeps every bar starting at the same x position.
            Text(n, color = K.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(18.dp))
            // The track takes all space left between the label and the count, and the bar's
            // fraction is relative to this box.
            Box(Modifier.weight(1f).height(14.dp)) {
                // Counts 8 and 2 with max 8 give widths 1.0 and 0.25. A zero count still gets a
                // 0.04 sliver.
                Box(Modifier.fillMaxHeight().fillMaxWidth((c / max.toFloat()).coerceAtLeast(0.04f)).clip(RoundedCornerShape(4.dp)).background(K.primary))
            }
            Text("$c", color = K.text, fontSize = 12.sp, modifier = Modifier.padding(start = 6.dp).width(36.dp))
        }
    }
}
