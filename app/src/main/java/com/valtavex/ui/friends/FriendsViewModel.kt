/*
 * Backs the friends screen with one FriendsState flow holding friends, incoming and outgoing
 * requests, duel invites, search results, a toast and per-user labels. load fetches the lists and
 * runs at start, on socket events and after successful actions. User actions go through act, which
 * runs the server call, then sets the toast and label. search keeps one query running at a time.
 */
package com.valtavex.ui.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.FriendRequestBody
import com.valtavex.core.model.RespondBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.realtime.SocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FriendsViewModel @Inject constructor(
    private val api: Api, val users: UserRepository, socket: SocketManager
) : ViewModel() {
    private val _s = MutableStateFlow(FriendsState()); val s: StateFlow<FriendsState> = _s.asStateFlow()
    init {
        load()
        // Reload whenever a friend or duel-invite event arrives over the socket
        viewModelScope.launch { socket.events.collect { e -> if (e.name.startsWith("friend") || e.name.startsWith("duel:invite")) load() } }
    }
    fun load() = viewModelScope.launch {
        // Each fetch fails on its own: a failed call yields an empty list, so that section is
        // cleared rather than kept, and loading turns false either way.
        val f = runCatching { api.friends() }.getOrNull()?.items ?: emptyList()
        val r = runCatching { api.friendRequests() }.getOrNull()
        val d = runCatching { api.duelInvites() }.getOrNull()?.items ?: emptyList()
        _s.update { it.copy(loading = false, friends = f, incoming = r?.incoming ?: emptyList(), outgoing = r?.outgoing ?: emptyList(), invites = d) }
        users.refreshBadges()
    }
    fun tab(t: Int) = _s.update { it.copy(tab = t) }
    private var searchJob: Job? = null
    fun search(q: String): Job {
        // Cancelling the earlier job stops a pending older query from writing its results after a
        // newer one.
        searchJob?.cancel()
        return viewModelScope.launch {
            // Queries under two characters, such as "a", clear results without a server call; a
            // failed search leaves the previous results in place.
            if (q.length < 2) { _s.update { it.copy(search = emptyList()) }; return@launch }
            runCatching { api.search(q) }.onSuccess { r -> _s.update { it.copy(search = r.items) } }
        }.also { searchJob = it }
    }
    /**
     * Only add passes a user id to act, so only it labels a search row; accept, reject and remove
     * set just the toast.
     */
    fun add(userId: Long) = act(userId) { api.friendRequest(FriendRequestBody(userId = userId)); "İstek gönderildi ✅" }
    fun accept(id: Long) = act { api.acceptFriend(id); "Arkadaş eklendi 🎉" }
    fun reject(id: Long) = act { api.rejectFriend(id); "Reddedildi" }
    fun remove(userId: Long) = act { api.removeFriend(userId); "Arkadaşlıktan çıkarıldı" }
    /** Accepts a duel invite and opens the duel the server started for it. */
    fun acceptInvite(id: Long, onOpenDuel: (Long) -> Unit) = viewModelScope.launch {
        runCatching { api.duelRespond(id, RespondBody(true)) }
            .onSuccess { r -> r.duel?.let { onOpenDuel(it.id) } ?: load() }
            .onFailure { e -> _s.update { it.copy(msg = e.toUserMessage()) }; load() }
    }

    /**
     * Data is reloaded only after a successful action. The toast, whether success or error, is
     * always cleared 1800 ms later; a search row acted on keeps the outcome as its label.
     */
    private fun act(user: Long? = null, block: suspend () -> String) = viewModelScope.launch {
        runCatching { block() }
            .onSuccess { msg -> _s.update { it.copy(msg = msg, labels = if (user != null) it.labels + (user to msg) else it.labels) }; load() }
            .onFailure { e -> _s.update { it.copy(msg = e.toUserMessage(), labels = if (user != null) it.labels + (user to "❌ " + e.toUserMessage()) else it.labels) } }
        // Show the toast briefly, then clear it
        kotlinx.coroutines.delay(1800)
        _s.update { it.copy(msg = null) }
    }
}
