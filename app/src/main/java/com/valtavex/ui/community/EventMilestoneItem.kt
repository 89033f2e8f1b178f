/*
 * Adds one lazy-list row per milestone of an event, each with a state icon, reward text, progress
 * bar and a trailing claim control. Every row is derived from the milestone's reached and claimed
 * flags plus the event's progress, and rows that are reached but not yet claimed get a K.gold
 * border. The only action is the claim button, which passes the milestone's index to the view
 * model's claimEvent.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.EventView
import com.valtavex.core.model.Milestone
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

/**
 * As a LazyListScope extension it emits list items, so it can only be called inside a lazy list's
 * content block.
 */
internal fun LazyListScope.EventMilestones(ev: EventView, vm: CommunityViewModel, items: List<Milestone>) {
    items(items) { m ->
        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface)
            .border(1.dp, if (m.reached && !m.claimed) K.gold else K.line, RoundedCornerShape(16.dp))
            .padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(44.dp).clip(CircleShape).background(if (m.reached) K.green.copy(alpha = 0.25f) else K.bg2), contentAlignment = Alignment.Center) {
               // Claimed is checked before reached, so a milestone with both flags set shows the
               // check mark.
               Text(if (m.claimed) "✅" else if (m.reached) "🎁" else "🔒", fontSize = 20.sp) }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) { Text("${m.count} kelime", color = K.text, fontWeight = FontWeight.ExtraBold)
                // Each joker entry becomes "+count key", so a map of one key with count 2 appends
                // two spaces and "+2" plus the key; an empty map appends nothing.
                Text("${m.gold} 🪙" + if (m.jokers.isNotEmpty()) "  " + m.jokers.entries.joinToString(" ") { (j, c) -> "+$c $j" } else "",
                    color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // A reached milestone always shows a full bar; otherwise progress 30 of count 50
                // gives 0.6, and progress 80 of 50 is clamped to 1.
                LinearProgressIndicator(progress = {
                    if (m.reached) 1f else (ev.progress / m.count.toFloat()).coerceIn(0f, 1f)
                }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp).height(6.dp).clip(RoundedCornerShape(50)), color = K.green, trackColor = K.bg2)
            }
            Spacer(Modifier.width(8.dp))
            // Claimed comes first, so a claimed row shows the pill instead of the claim button and
            // cannot trigger claimEvent again from this row.
            when { m.claimed -> Pill("ALINDI", K.muted)
                   m.reached -> GradientButton("AL", Modifier.width(70.dp), brush = K.goldBrush, height = 36.dp) { vm.claimEvent(m.index) }
                   else -> Text("${ev.progress}/${m.count}", color = K.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
