/*
 * Renders one entry of a lazy list of collected words, taking the entry by index from the whole
 * list. Solved entries become a green-bordered card with the word, a pill showing a Turkish label
 * for the mode key, and the definition. Unsolved entries become a faded row of empty placeholders
 * and a lock caption with the letter count.
 */
package com.valtavex.ui.growth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.CollWord
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

// Collection list item: solved words show their text, locked ones one box per letter.
@Composable
internal fun LazyItemScope.CollectionItemContent(items: List<CollWord>, idx: Int) {
    // An idx outside items throws IndexOutOfBoundsException.
    val w = items[idx]
    if (w.solved) {
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(K.surface)
            .border(1.dp, K.green.copy(alpha = .4f), RoundedCornerShape(14.dp))
            .padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null word or definition renders as empty text.
                Text(w.word ?: "", color = K.green, fontWeight = FontWeight.Black,
                    fontSize = 17.sp, letterSpacing = 2.sp)
                // The weighted spacer takes the leftover width, pushing the pill to the right
                // edge.
                Spacer(Modifier.weight(1f))
                // Unknown mode keys show the raw mode string, and a null mode gives an empty
                // label.
                Pill(when (w.mode) { "daily" -> "Günün kelimesi"; "duel" -> "Düello"
                    "trio" -> "Üçlü"; "level" -> "Bölüm"; else -> w.mode ?: "" }, K.bg2)
            }
            Text(w.definition ?: "", color = K.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        }
    } else {
        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(K.surface.copy(alpha = .5f)).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                // With len 5 this draws five 22dp boxes with 4dp gaps, 126dp wide; a len of zero
                // or less draws none.
                repeat(w.len) { Box(Modifier.size(22.dp).clip(RoundedCornerShape(5.dp)).background(K.bg2)) }
            }
            Spacer(Modifier.weight(1f))
            // The caption uses the same len that sized the placeholder row.
            Text("🔒 ${w.len} harf", color = K.muted, fontSize = 11.sp)
        }
    }
}
