package com.valtavex.ui.friends

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.valtavex.core.model.DuelInvite
import com.valtavex.core.model.FriendRequest
import com.valtavex.ui.components.EmptyBox

// Fills the friends list with the duel invites, incoming and outgoing request sections.
internal class FriendsLazyListContent(val state: State<FriendsState>, val onOpenDuel: (Long) -> Unit, val vm: FriendsViewModel) : Function1<LazyListScope, Unit> {
    /**
     * The order of these calls sets the order on screen: invites, incoming requests, outgoing
     * requests, then the empty-state item.
     */
    override fun invoke(scope: LazyListScope) {
        // This single item is added above the invite rows only when there are invites, so an empty
        // section leaves nothing behind.
        if (state.value.invites.isNotEmpty()) {
            scope.item { FriendsSectionHeader("⚔️ Düello davetleri") }
        }
        val items = state.value.invites
        // Rows are keyed by id so that scroll position and row state follow each invite when the
        // list changes. Compose rejects a key repeated anywhere in the list.
        val key: ((DuelInvite) -> Any)? = object : Function1<DuelInvite, Long> {
            override fun invoke(it: DuelInvite) = it.id
        }
        // A null content type puts every row into one shared reuse pool.
        val contentType: (Any?) -> Any? = object : Function1<Any?, Nothing?> {
            override fun invoke(it: Any?) = null
        }
        val count = items.size
        scope.items(
            count,
            key = if (key != null) { index: Int -> key(items[index]) } else null,
            contentType = { index: Int -> contentType(items[index]) },
            itemContent = { index: Int -> DuelInviteRow(items[index], onOpenDuel) }
        )
        if (state.value.incoming.isNotEmpty()) {
            scope.item { FriendsSectionHeader("📩 Gelen istekler") }
        }
        val items2 = state.value.incoming
        // Request ids key these rows too, with a prefix. They share one list with invite ids, so the
        // same value must not appear in two sections.
        val key2: ((FriendRequest) -> Any)? = object : Function1<FriendRequest, Any> {
            override fun invoke(it: FriendRequest): Any = "incoming-${it.id}"
        }
        val contentType2: (Any?) -> Any? = object : Function1<Any?, Nothing?> {
            override fun invoke(it: Any?) = null
        }
        val count2 = items2.size
        scope.items(
            count2,
            key = if (key2 != null) { index: Int -> key2(items2[index]) } else null,
            contentType = { index: Int -> contentType2(items2[index]) },
            itemContent = { index: Int -> IncomingRow(items2[index], vm) }
        )
        if (state.value.outgoing.isNotEmpty()) {
            scope.item { FriendsSectionHeader("📤 Gönderilen istekler") }
        }
        val items3 = state.value.outgoing
        val key3: ((FriendRequest) -> Any)? = object : Function1<FriendRequest, Any> {
            override fun invoke(it: FriendRequest): Any = "outgoing-${it.id}"
        }
        val contentType3: (Any?) -> Any? = object : Function1<Any?, Nothing?> {
            override fun invoke(it: Any?) = null
        }
        val count3 = items3.size
        scope.items(
            count3,
            key = if (key3 != null) { index: Int -> key3(items3[index]) } else null,
            contentType = { index: Int -> contentType3(items3[index]) },
            itemContent = { index: Int -> OutgoingRow(items3[index]) }
        )
        // Empty-state item when there is nothing in any section.
        if (state.value.invites.isEmpty() && state.value.incoming.isEmpty() && state.value.outgoing.isEmpty()) {
            scope.item { EmptyBox("📭", "Bekleyen istek yok") }
        }
    }
}
