/*
 * Adapts a per-theme span function to the index-based span signature that lazy grids use, looking
 * up the theme at that index in the captured list.
 */
package com.valtavex.ui.progression

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.valtavex.core.model.ThemeItem

private class ThemesGridSpanAt(private val span: (LazyGridItemSpanScope, ThemeItem) -> GridItemSpan, private val items: List<ThemeItem>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
