/*
 * Fills a lazy list with cosmetic rows of one kind, giving each row the whole list, its position,
 * the kind, the view model and the shared UI state.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.valtavex.core.model.CosItem

/**
 * Lays out one lazy row per cosmetic item of a single kind, keyed by item id.
 */
internal class CosmeticsItemsContent(
    private val items: List<CosItem>,
    private val kind: String,
    private val ui: State<SocialUi>,
    private val vm: SocialViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Each row's position comes from an indexOf scan over items at composition time.
        lazyColumn.items(items, key = CosmeticItemKey, contentType = CosmeticsNoContentType) { item ->
            CosmeticItemContent(
                items = items,
                index = items.indexOf(item),
                kind = kind,
                vm = vm,
                uiState = ui,
            )
        }
    }
}
