/*
 * Fills one lazy list with three sections in fixed order: invites, then incoming requests, then
 * outgoing requests. Each section gets a header item only when it has entries. Every section reads
 * state.value at the time of the call, so its rows match that snapshot. Invite rows receive the
 * duel callback, incoming rows receive the view model, and outgoing rows get only their request. A
 * single placeholder item follows when all three lists are empty.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.valtavex.core.model.DuelInvite
import com.valtavex.core.model.FriendRequest
import com.valtavex.ui.components.EmptyBox

// Fills the friends list with the duel invites, incoming and outgoing request sections.
internal class FriendsLazyListContent(val state: State<FriendsState>, val onOpenDuel: (Long) -> Unit, val vm: FriendsViewModel) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        if (state.value.invites.isNotEmpty()) {
            scope.item { FriendsSectionHeader("⚔️ Düello davetleri") }
        }
        val invites = state.value.invites
        // Invite keys are the bare Long id, while request keys are strings, so invite 5 and
        // incoming request 5 give the distinct keys 5 and "incoming-5".
        val inviteKey: ((DuelInvite) -> Any)? = object : Function1<DuelInvite, Long> {
            override fun invoke(it: DuelInvite) = it.id
        }
        // Returning null as the content type for each row makes all rows of this section share one
        // content type.
        val inviteContentType: (Any?) -> Any? = object : Function1<Any?, Nothing?> {
            override fun invoke(it: Any?) = null
        }
        scope.items(
            invites.size,
            key = if (inviteKey != null) { index: Int -> inviteKey(invites[index]) } else null,
            contentType = { index: Int -> inviteContentType(invites[index]) },
            itemContent = { index: Int -> DuelInviteRow(invites[index], onOpenDuel) }
        )
        // Headers are keyless single items placed before their section's rows.
        if (state.value.incoming.isNotEmpty()) {
            scope.item { FriendsSectionHeader("📩 Gelen istekler") }
        }
        val incoming = state.value.incoming
        // Request ids key these rows too, with a prefix. They share one list with invite ids, so the
        // same value must not appear in two sections.
        val incomingKey: ((FriendRequest) -> Any)? = object : Function1<FriendRequest, Any> {
            override fun invoke(it: FriendRequest): Any = "incoming-${it.id}"
        }
        val incomingContentType: (Any?) -> Any? = object : Function1<Any?, Nothing?> {
            override fun invoke(it: Any?) = null
        }
        scope.items(
            incoming.size,
            key = if (incomingKey != null) { index: Int -> incomingKey(incoming[index]) } else null,
            contentType = { index: Int -> incomingContentType(incoming[index]) },
            itemContent = { index: Int -> IncomingRow(incoming[index], vm) }
        )
        if (state.value.outgoing.isNotEmpty()) {
            scope.item { FriendsSectionHeader("📤 Gönderilen istekler") }
        }
        val outgoing = state.value.outgoing
        // A separate prefix lets one request id appear in both request sections, for example id 7
        // as "incoming-7" and "outgoing-7".
        val outgoingKey: ((FriendRequest) -> Any)? = object : Function1<FriendRequest, Any> {
            override fun invoke(it: FriendRequest): Any = "outgoing-${it.id}"
        }
        val outgoingContentType: (Any?) -> Any? = object : Function1<Any?, Nothing?> {
            override fun invoke(it: Any?) = null
        }
        scope.items(
            outgoing.size,
            key = if (outgoingKey != null) { index: Int -> outgoingKey(outgoing[index]) } else null,
            contentType = { index: Int -> outgoingContentType(outgoing[index]) },
            itemContent = { index: Int -> OutgoingRow(outgoing[index]) }
        )
        // Empty-state item when there is nothing in any section.
        if (state.value.invites.isEmpty() && state.value.incoming.isEmpty() && state.value.outgoing.isEmpty()) {
            // Added after all sections, so the placeholder lands at the end of the list.
            scope.item { EmptyBox("📭", "Bekleyen istek yok") }
        }
    }
}
