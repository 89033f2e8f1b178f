/*
 * Builds the clan list's lazy column content: three fixed items, then one row per clan in the
 * current search results. Each clan row is keyed through clanKey, and tapping a row passes that
 * clan and the shared open state to openClan.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtavex.core.model.ClansOverview

internal class ClanListContent(
    private val o: ClansOverview,
    private val create: MutableState<Boolean>,
    private val vm: CommunityViewModel,
    private val ui: State<CommunityUi>,
    private val open: MutableState<Long?>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Fixed items are added first, so clan rows always follow the header, search and top
        // sections.
        lazyColumn.item { ClanListHeader(o, create) }
        lazyColumn.item { ClanListSearch(vm) }
        lazyColumn.item { ClanListTop(ui) }
        val list = clanScreenUi(ui).search
        // An empty search list adds no rows, leaving only the three fixed items.
        lazyColumn.items(list, key = { clanKey(it) }) { clan ->
            ClanRow(clan) { openClan(clan, open) }
        }
    }
}
