/*
 * Draws the weekly clan-war card inside a column: a header, both clans' names and points with "VS"
 * between them, a two-colour bar splitting the width by points, and a footer line. Bar widths come
 * from each side's share of the combined points. The footer appears only when the clan detail
 * carries a war config.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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

import com.valtavex.core.model.ClanDetail
import com.valtavex.core.model.ClanWar
import com.valtavex.ui.theme.K

@Composable
internal fun ColumnScope.ClanWarContent(war: ClanWar, detail: ClanDetail) {
    val meGreen = K.green
    Text("⚔️ Klan Savaşı · bu hafta", color = K.text, fontWeight = FontWeight.ExtraBold)
    Spacer(Modifier.height(8.dp))
    // Floored at 1 so a 0–0 war doesn't divide by zero; both shares are then 0.
    val total = (war.me.points + war.opponent.points).coerceAtLeast(1)
    // Iki taraf + skor
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Both side columns take weight 1f, so the names split the leftover width evenly around
        // "VS".
        Column(Modifier.weight(1f)) {
            Text("${war.me.emoji} ${war.me.name}", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text("${war.me.points}", color = K.green, fontSize = 20.sp, fontWeight = FontWeight.Black)
        }
        Text("VS", color = K.muted, fontWeight = FontWeight.Black)
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
            Text("${war.opponent.name} ${war.opponent.emoji}", color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text("${war.opponent.points}", color = K.red, fontSize = 20.sp, fontWeight = FontWeight.Black)
        }
    }
    // bar
    Row(Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(50)), verticalAlignment = Alignment.Top) {
        // Each segment's weight is its share of the total, floored at 0.02. This keeps a losing
        // side visible as a sliver and keeps the weight positive. For example, 30 vs 70 gives
        // weights 0.3 and 0.7, while 0 vs 50 gives 0.02 and 1.0.
        Box(
            Modifier.weight((war.me.points.toFloat() / total.toFloat()).coerceAtLeast(0.02f))
                .fillMaxHeight().background(meGreen)
        )
        Box(
            Modifier.weight((war.opponent.points.toFloat() / total.toFloat()).coerceAtLeast(0.02f))
                .fillMaxHeight().background(K.red)
        )
    }
    // Without a war config, no footer is drawn.
    detail.warCfg?.let { wc ->
        val msg = if (war.status == "finished") {
            // A finished war with a null winner counts as a draw; otherwise the winner id is
            // compared with our clan's id.
            when {
                war.winner == war.me.id -> "Kazandınız! 🏆"
                war.winner != null -> "Kaybettiniz"
                else -> "Berabere"
            }
        } else "Kazanan klanın katkı veren her üyesi ${wc.winGoldPerMember} 🪙 alır"
        Text(msg, color = K.muted, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
    }
}
