/*
 * Draws one cell of a lazy grid of categories, chosen by index from items, and shares the current
 * pick through pickedState, which holds a category name or null. Each cell compares its own name
 * with that state to decide its style. A tap writes the name back, so every cell reading the state
 * recomposes and only matching names look selected.
 */
package com.valtavex.ui.modes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.CategoryDef
import com.valtavex.ui.theme.K

class CategoryGridItem(
    private val items: List<CategoryDef>,
    private val pickedState: MutableState<String?>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The grid must be sized from this same list, since an index past its end throws.
        val c = items[index]
        // A null pick matches no cell, so nothing is highlighted; categories sharing a name would
        // all highlight together.
        val sel = pickedState.value == c.name
        Column(
            Modifier
                .height(84.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(if (sel) K.primary.copy(alpha = 0.3f) else K.surface)
                .border(if (sel) 2.dp else 1.dp,
                    if (sel) K.primary else K.line,
                    RoundedCornerShape(16.dp))
                .clickable { pickedState.value = c.name }
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Names missing from CAT_EMOJI fall back to the fixed glyph given here.
            Text(CAT_EMOJI[c.name] ?: "\uD83D\uDDC2\uFE0F", fontSize = 22.sp)
            Text(c.name, color = K.text, fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1)
            // The category's count is shown as a small caption under the name.
            Text("${c.count} kelime", color = K.muted, fontSize = 10.sp)
        }
    }
}
