/*
 * Renders one lazy-list row for a trio slot, looked up by index when the invoke extension runs
 * inside a LazyItemScope. The slot's number picks the badge gradient, and its won and done flags
 * pick the border colour and the trailing status glyph. Tapping anywhere on the row hands the slot
 * to the onPlay callback.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.TrioSlot
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

import java.util.Locale

/** Lazy list row for one trio slot: gradient badge, word details and rewards; tapping plays the slot. */
class TrioSlotItemContent(
    private val items: List<TrioSlot>,
    private val onPlay: (TrioSlot) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the lookup throws.
        val s = items[index]
        // Slot 1 is green and slot 2 is amber; any other value, such as 3 or 0, falls through to
        // red.
        val grad = when (s.slot) {
            1 -> listOf(Color(0xFF22C55E), Color(0xFF15803D))
            2 -> listOf(Color(0xFFF59E0B), Color(0xFFB45309))
            else -> listOf(Color(0xFFEF4444), Color(0xFF991B1B))
        }
        // Clipping comes before the background so the surface fills the rounded shape. Clickable
        // comes before padding so the padded area also responds to taps.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                .background(K.surface)
                .border(1.dp, if (s.won) K.green else K.line, RoundedCornerShape(20.dp))
                .clickable { onPlay(s) }.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An emoji that is empty or only whitespace falls back to a letter glyph.
            Box(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(16.dp))
                    .background(Brush.linearGradient(grad)),
                contentAlignment = Alignment.Center,
            ) { Text(s.emoji.ifBlank { "🔤" }, fontSize = 26.sp) }
            Spacer(Modifier.width(12.dp))
            // Weight gives this column the leftover width, which pushes the status glyph to the
            // right edge.
            Column(modifier = Modifier.weight(1f)) {
                // The Turkish locale maps a dotted i to İ instead of I.
                Text(
                    s.name.uppercase(Locale.forLanguageTag("tr")),
                    color = K.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Black,
                )
                // A null length shows "?", and a null category leaves an empty gap, so length 5,
                // no category and 3 attempts gives "5 harf ·  · 3 deneme".
                Text(
                    "${s.wordLength ?: "?"} harf · ${s.category ?: ""} · ${s.attempts} deneme",
                    color = K.muted,
                    fontSize = 11.sp,
                )
                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Pill("+${s.gold} 🪙", K.gold)
                    Pill("+${s.xp} XP", K.accent)
                }
            }
            // Won is checked before done, and a slot that is neither shows a play arrow.
            Text(
                if (s.won) "✅" else if (s.done) "❌" else "▶",
                color = K.text,
                fontSize = 22.sp,
            )
        }
    }
}
