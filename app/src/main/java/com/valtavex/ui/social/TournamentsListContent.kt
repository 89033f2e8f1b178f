package com.valtavex.ui.social

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.valtavex.core.model.TournamentDetail

// Builds the tournament detail list: header items, the standings and a label when there are none.
internal class TournamentsListContent(
    val detail: TournamentDetail,
    val uiState: State<SocialUi>,
    val vm: SocialViewModel,
    val onProfile: (Long) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { TournamentHeaderItem(detail, uiState, vm) }
        scope.item { TournamentRulesItem(detail) }
        // The rank item is added only when detail.me is non-null, so the list holds either three
        // or four header items.
        detail.me?.let { me -> scope.item { TournamentMyRankItem(me) } }
        scope.item { TournamentFooterItem(detail) }

        // A standing row reports its username; the profile is opened by that player's id.
        scope.tournamentStandingRows(detail.items) { name -> detail.items.firstOrNull { it.username == name }?.let { onProfile(it.userId) } }

        // The empty label comes after the header items, so the headers still show when there are
        // no standings.
        if (detail.items.isEmpty()) {
            scope.item {
                TournamentEmptyLabel()
            }
        }
    }
}
