/*
 * Draws one collection category as a clickable card in a lazy list, with its name, a have/total
 * count, a progress bar and a row of tier markers. The card takes its category from the items list
 * by index and its tier thresholds from the CollectionView. The category, the view model and the
 * openDelegate state go to CollectionCardClick, which handles the tap.
 */
package com.valtavex.ui.growth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.CollCategory
import com.valtavex.core.model.CollectionView
import com.valtavex.ui.theme.K

/** LazyColumn içerik lambdası — kategori kartları (collectionScreen items). */
internal class CollectionScreenItem(
    private val items: List<CollCategory>,
    private val vm: GrowthViewModel,
    private val openDelegate: MutableState<String?>,
    private val c: CollectionView,
) {
    /**
     * Called once per list position, so index must fall within items or the lookup throws.
     */
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
        val k = items[index]
        // At 100 percent or more the card gets a gold border instead of the line colour, and the
        // same test picks the gold bar brush below.
        Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface)
            .border(1.dp, if (k.percent >= 100) K.gold else K.line, RoundedCornerShape(16.dp))
            .clickable(onClick = CollectionCardClick(k, vm, openDelegate)).padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(k.category, color = K.text, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    Spacer(Modifier.weight(1f))
                    Text("${k.have}/${k.total}", color = K.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(6.dp))
                Box(Modifier.fillMaxWidth().height(8.dp).clip(CircleShape).background(K.bg2)) {
                    // The inner bar takes percent as a fraction of the track's width, so a percent
                    // of 40 fills 0.4 of it.
                    Box(Modifier.fillMaxWidth(k.percent / 100f).fillMaxHeight()
                        .clip(CircleShape).background(if (k.percent >= 100) K.goldBrush else K.primaryBrush))
                }
                Row(modifier = Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // Tier positions here count from 0, but tiersDone holds tier numbers counting
                    // from 1, hence i + 1. With tiersDone {1, 2} and three tiers, the first two
                    // show a medal and the third a circle.
                    c.tiers.forEachIndexed { i, t ->
                        val got = k.tiersDone.contains(i + 1)
                        Text(if (got) "🏅" else "○", color = K.muted, fontSize = 12.sp)
                        // The percent sign comes before the number, so a tier of 50 reads "%50".
                        Text("%${t.percent}", color = K.muted, fontSize = 10.sp, modifier = Modifier.padding(end = 4.dp))
                    }
                }
            }
            // The chevron sits after the weighted column, at the card's trailing edge.
            Text("›", color = K.muted, fontSize = 26.sp, modifier = Modifier.padding(start = 8.dp))
        }
    }
}
