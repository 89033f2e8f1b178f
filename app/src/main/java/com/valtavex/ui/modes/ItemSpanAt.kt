package com.valtavex.ui.modes

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.valtavex.core.model.CategoryDef

// Maps a grid index to the span of the item at that index.
class ItemSpanAt(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<CategoryDef>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span scope is forwarded so span can read the line span limits. Index must lie within
     * items.
     */
    override fun invoke(scope: LazyGridItemSpanScope, it: Int): GridItemSpan = span(scope, items[it])
}
