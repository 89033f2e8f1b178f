/*
 * Draws one card of a lazy theme grid: a small preview of the theme's colours, its emoji and name,
 * and a status label. The class holds the full theme list and two pieces of shared state: the
 * active theme id, which it only reads, and the previewed theme, which taps here also write.
 * Content picks the theme by index and derives active and preview flags from that state, and the
 * flags set the border and the label. Tapping an owned theme passes it to the view model's
 * applyTheme, while tapping a locked theme toggles it as the preview.
 */
package com.valtavex.ui.progression

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.ThemeItem
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

internal class ThemeGridItem(
    private val items: List<ThemeItem>,
    private val active: State<String?>,
    private val previewing: MutableState<ThemeItem?>,
    private val vm: ProgressionViewModel
) {
    // Resolves a theme colour by key, falling back to the default palette colour.
    private fun col(c: Map<String, String>, key: String, fallback: Color): Color =
        c[key]?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: fallback

    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        // The index must lie within items, or this lookup throws.
        val t = items[index]
        val isActive = t.id == active.value
        val isPreview = previewing.value?.id == t.id
        val c = t.colors
        Column(
            Modifier.clip(RoundedCornerShape(18.dp))
                .background(col(c, "surface", K.surface))
                .border(
                    when { isActive -> 2.dp; isPreview -> 2.dp; else -> 1.dp },
                    when { isActive -> K.gold; isPreview -> K.accent; else -> K.line },
                    RoundedCornerShape(18.dp)
                )
                .clickable {
                    // Owned themes are applied straight away and never touch the preview state.
                    if (t.owned) vm.applyTheme(t)
                    else {
                        // Tapping the previewed theme again clears the preview, and tapping a
                        // different locked theme replaces it, so at most one theme is previewed at
                        // a time.
                        if (previewing.value?.id == t.id) previewing.value = null
                        else previewing.value = t
                    }
                }
                .padding(12.dp)
        ) {
            Box(
                Modifier.fillMaxWidth().height(70.dp).clip(RoundedCornerShape(12.dp))
                    .background(col(c, "bg", K.bg)).padding(8.dp)
            ) {
                // A bar spanning 70% of the preview width, filled with the theme's primary colour
                // or the default primary.
                Box(
                    Modifier.fillMaxWidth(0.7f).height(22.dp).clip(RoundedCornerShape(8.dp))
                        .background(col(c, "primary", K.primary))
                )
                Row(
                    Modifier.align(Alignment.BottomStart),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The first two swatches always use fixed palette colours, whatever the theme,
                    // while the last two read the theme's own map.
                    Box(Modifier.size(18.dp).clip(RoundedCornerShape(4.dp)).background(K.green))
                    Box(Modifier.size(18.dp).clip(RoundedCornerShape(4.dp)).background(K.yellow))
                    Box(Modifier.size(18.dp).clip(RoundedCornerShape(4.dp)).background(col(c, "black", K.black)))
                    Box(Modifier.size(18.dp).clip(RoundedCornerShape(4.dp)).background(col(c, "accent", K.accent)))
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(t.emoji, fontSize = 18.sp)
                Spacer(Modifier.width(6.dp))
                // weight(1f) gives the name whatever row width the emoji and spacer leave, so a
                // long name cannot push them out.
                Text(
                    t.name, Modifier.weight(1f),
                    color = col(c, "text", K.text),
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(6.dp))
            // The label follows the same priority as the border: active first, then owned,
            // otherwise locked with its price.
            when {
                isActive -> Pill("✓ Kullanılıyor", K.gold)
                t.owned -> Pill("Açık", K.green)
                else -> Pill("🔒 ${t.price} 🪙", K.accent)
            }
        }
    }
}
