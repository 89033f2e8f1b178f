/*
 * Fills a lazy grid with one cell per theme. It reads the current theme list once and hands that
 * same snapshot to the key, content-type and item-content helpers, so their indices match the
 * count. Keys come from theme ids, and every cell gets the null content type and the default span.
 * A single ThemeGridItem draws every cell, built from the list, the active-theme state, the
 * preview state and the view model.
 */
package com.valtavex.ui.progression

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.valtavex.core.model.ThemeItem
import com.valtavex.ui.theme.toColorOr

internal class ThemesGridContent(
    private val themes: State<List<ThemeItem>>,
    private val active: State<String>,
    private val previewing: MutableState<ThemeItem?>,
    private val vm: ProgressionViewModel,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
            // Read once, so the count and all index lookups see one list even if themes.value
            // changes later.
            val list = themes.value
            // Compose lazy grids need unique keys, so two themes with the same id would fail here.
            scope.items(
                count = list.size,
                key = ThemesGridKeyAt(ThemesGridItemKey, list),
                span = null,
                contentType = ThemesGridContentTypeAt(ThemesGridNoContentType, list),
                itemContent = ThemeGridItemContent(list, active, previewing, vm),
            )
        }

    companion object {
        // Parses the color stored under [k], falling back to [d] when missing or invalid.
        internal fun colorOrDefault(c: Map<String, String>, k: String, d: Color): Color =
            c[k]?.toColorOr(d) ?: d
    }
}

/** Item content of the theme grid: one ThemeGridItem serves every cell. */
internal fun ThemeGridItemContent(
    items: List<ThemeItem>,
    active: State<String?>,
    previewing: MutableState<ThemeItem?>,
    vm: ProgressionViewModel,
): @Composable LazyGridItemScope.(Int) -> Unit {
    // Built once per call, so every cell shares this instance and only the index passed to Content
    // differs.
    val item = ThemeGridItem(items, active, previewing, vm)
    return { index -> with(item) { Content(index) } }
}
