/*
 * Renders the body of a collection card inside a Column: a header row with a book icon, the
 * collected and total word counts, and a line listing reward tiers, followed by a gold progress
 * bar. The tier line joins each tier's CollectionTierLabel text with " · ". Because the receiver
 * is ColumnScope, this can only be called from a Column's content lambda.
 */
package com.valtavex.ui.growth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.CollectionView
import com.valtavex.ui.theme.K

internal class CollectionCardContent(private val c: CollectionView) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("📖", fontSize = 36.sp)
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the text column fill whatever width the icon and spacer leave in the
            // row.
            Column(Modifier.weight(1f)) {
                Text("${c.have} / ${c.total} kelime", color = K.text, fontSize = 18.sp, fontWeight = FontWeight.Black)
                Text(
                    "Çözdüğün her kelime albümüne eklenir. Kategori tamamlama ödülleri: " +
                        c.tiers.joinToString(" · ", transform = CollectionTierLabel),
                    color = K.muted, fontSize = 11.sp,
                )
            }
        }
        // Progress bar showing the share of collected words
        val frac = if (c.total > 0) c.have.toFloat() / c.total else 0f
        Spacer(Modifier.height(10.dp))
        // The track spans the full width, and clipping before drawing the background gives it
        // rounded ends.
        Box(Modifier.fillMaxWidth().height(10.dp).clip(CircleShape).background(K.bg2)) {
            // The fill is frac of the track width; for example, have 30 and total 120 gives 0.25,
            // so a quarter of the track is filled, and total 0 leaves it empty.
            Box(Modifier.fillMaxWidth(frac).fillMaxHeight().clip(CircleShape).background(K.goldBrush))
        }
    }
}
