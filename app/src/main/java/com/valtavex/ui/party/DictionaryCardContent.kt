/*
 * Renders a dictionary progress card into the caller's column from one DictView. A header row
 * shows the collected and total word counts, the favorite count and a whole-number percentage. A
 * bar below it draws the same ratio as a fraction from DictionaryProgress. A row of tiles, one per
 * entry in byLength, follows only when that list is not empty.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.DictView
import com.valtavex.ui.theme.K

/** Sözlük ilerlemesi: çözdüğün kelime sözlüğe eklenir. */
@Composable
fun ColumnScope.DictionaryCardContent(d: DictView) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 lets the text column take the free width, so the percentage sits at the row's
        // right end.
        Column(Modifier.weight(1f)) {
            Text("📖 ${d.have} / ${d.total} kelime", color = K.text, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text("Çözdüğün her kelime sözlüğüne eklenir. ${d.favorites} favori.", color = K.muted, fontSize = 12.sp)
        }
        // Integer division truncates, so have 7 of total 9 gives 700 / 9 = 77%; the total check
        // avoids dividing by zero.
        Text("${if (d.total > 0) d.have * 100 / d.total else 0}%", color = K.gold, fontSize = 22.sp, fontWeight = FontWeight.Black)
    }
    LinearProgressIndicator(progress = { DictionaryProgress(d) }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(8.dp).clip(RoundedCornerShape(6.dp)), color = K.gold, trackColor = K.bg2)
    // Each tile gets weight 1, so all tiles share the row width equally whatever their text.
    if (d.byLength.isNotEmpty()) Row(Modifier.padding(top = 8.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        d.byLength.forEach { l ->
            Column(Modifier.weight(1f).clip(RoundedCornerShape(10.dp)).background(K.bg2).padding(vertical = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("${l.len}", color = K.text, fontSize = 14.sp, fontWeight = FontWeight.Black)
                Text("${l.have}/${l.total}", color = K.muted, fontSize = 10.sp)
            }
        }
    }
}

/**
 * Returns have divided by total, for example 3 of 12 gives 0.25, and returns 0 when total is zero
 * or below.
 */
private fun DictionaryProgress(d: DictView): Float = d.total.takeIf { it > 0 }?.let { d.have.toFloat() / it.toFloat() } ?: 0f
