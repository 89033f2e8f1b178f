/*
 * Draws one dictionary word as a card row. The row holds the word with its category pill, its
 * definition and a faded metadata line, with a star toggle on the right. Tapping the star passes
 * the word to the view model's favorite call. The star's glyph and color follow word.favorite.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.DictWord
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

@Composable
internal fun ColumnScope.WordCardContent(word: DictWord, model: PartyViewModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column the width the star leaves free, so a long definition
        // wraps and the star stays in the row.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = word.word,
                    color = K.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
                Pill(word.category, K.primary, Modifier.padding(start = 8.dp))
            }
            Text(
                text = word.definition,
                modifier = Modifier.padding(top = 2.dp),
                color = K.muted,
                fontSize = 13.sp
            )
            // Only the fields that are present are joined, with a dot between them. For example,
            // mode "duel", attempts 3 and firstAt null give "Düello · 3 denemede". take(10) keeps
            // the first ten characters of firstAt. If all three fields are null, the line is an
            // empty string.
            val meta = listOfNotNull(
                word.mode?.let { modeName(it) },
                word.attempts?.let { "$it denemede" },
                word.firstAt?.take(10)
            ).joinToString(" · ")
            Text(
                text = meta,
                modifier = Modifier.padding(top = 4.dp),
                color = K.muted.copy(alpha = 0.7f),
                fontSize = 11.sp
            )
        }
        Text(
            text = if (word.favorite) "⭐" else "☆",
            fontSize = 24.sp,
            color = if (word.favorite) K.gold else K.muted,
            modifier = Modifier
                .clickable { model.favorite(word) }
                .padding(6.dp)
        )
    }
}

// Game mode a word was solved in, as shown to the player; an unknown mode is shown as it is.
private fun modeName(mode: String) = when (mode) {
    "daily" -> "Günün kelimesi"; "duel" -> "Düello"; "trio" -> "Üçlü"; "level" -> "Bölüm"
    else -> mode
}
