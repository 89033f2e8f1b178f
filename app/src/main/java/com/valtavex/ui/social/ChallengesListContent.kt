/*
 * Builds the challenge list into a LazyListScope: a header, then up to three sections made by
 * splitting response.items on their action string, then an empty state. Each section adds one
 * header item plus one keyed row per challenge, and is left out when its filtered list is empty.
 * Pending rows also get the ui state and view model, while active and done rows get only onPlay.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtavex.core.model.ChallengesResponse

internal class ChallengesListContent(
    private val response: ChallengesResponse,
    private val pick: MutableState<Boolean>,
    private val ui: State<SocialUi>,
    private val vm: SocialViewModel,
    private val onPlay: (challengeId: Long) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Header
        lazyColumn.item {
            ChallengesHeader(response, pick)
        }

        // An item whose action is none of the five listed strings lands in no section and is not
        // drawn.
        val pending = response.items.filter { it.action == "accept" || it.action == "resume" }
        val mine = response.items.filter { it.action == "play" || it.action == "wait" }
        val done = response.items.filter { it.action == "result" }

        // Pending
        if (pending.isNotEmpty()) {
            lazyColumn.item { PendingHeader(pending) }
            // Rows are keyed by challenge id, so a duplicate id within one section would make the
            // lazy list throw.
            lazyColumn.items(pending, key = { it.id }) { c ->
                PendingItem(pending, ui, vm, onPlay, c)
            }
        }
        // Active
        if (mine.isNotEmpty()) {
            lazyColumn.item { MineHeader(mine) }
            lazyColumn.items(mine, key = { it.id }) { c ->
                MineItem(mine, onPlay, c)
            }
        }
        // Done
        if (done.isNotEmpty()) {
            lazyColumn.item { DoneHeader() }
            lazyColumn.items(done, key = { it.id }) { c ->
                DoneItem(done, onPlay, c)
            }
        }
        // Empty state if nothing
        if (response.items.isEmpty()) {
            lazyColumn.item { ChallengesEmptyState() }
        }
    }
}
