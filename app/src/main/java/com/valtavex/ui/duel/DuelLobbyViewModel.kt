/*
 * Drives the duel lobby screen: it loads the bet config, pending invites and history, and starts
 * random or friend duels. Its state is one LobbyState flow and a separate goto flow carrying a
 * duel id to open. A match is detected in two ways that both read waitingDuelId: a socket
 * "duel:started" event, or a 2.5 s poll of the waiting duel. Whichever sees it first clears
 * searching and sets goto, and the socket path also cancels the poll. The UI must call
 * consumedGoto after navigating.
 */
package com.valtavex.ui.duel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.InviteBody
import com.valtavex.core.model.RandomBody
import com.valtavex.core.model.RespondBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.realtime.SocketManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DuelLobbyViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val socket: SocketManager,
    private val sound: SoundManager,
    saved: SavedStateHandle,
) : ViewModel() {

    /**
     * Navigation args arrive as strings, so a missing or non-numeric friendId becomes null, and
     * invite() then does nothing.
     */
    private val _s = MutableStateFlow(
        LobbyState(
            friendId = saved.get<String>("friendId")?.toLongOrNull(),
            friendName = saved.get<String>("friendName"),
        )
    )
    val s: StateFlow<LobbyState> = _s.asStateFlow()

    private var poll: Job? = null
    private val _goto = MutableStateFlow<Long?>(null) // duelId to auto-open
    val goto: StateFlow<Long?> = _goto.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs before the other loads in the same coroutine, so bet defaults to the first
            // preset, or 0 when there are none, before anything can use it.
            runCatching { api.duelConfig() }.onSuccess { cfg ->
                _s.update { it.copy(config = cfg, bet = cfg.presets.firstOrNull() ?: 0) }
            }
            refresh()
            // Restores an unfinished duel after the screen is recreated: an active one opens at
            // once, and a waiting one resumes the search only for its creator.
            runCatching { api.activeDuel() }.onSuccess { resp ->
                val d = resp.duel ?: return@onSuccess
                when (d.status) {
                    "active" -> { _goto.value = d.id }
                    "waiting" -> {
                        val me = users.user.value
                        // If I created it (player1), resume polling for the match
                        if (me != null && d.player1 == me.id) {
                            _s.update { it.copy(searching = true, waitingDuelId = d.id) }
                            startPoll(d.id)
                        }
                    }
                }
            }
        }
        viewModelScope.launch {
            socket.events.collect { ev ->
                when (ev.name) {
                    "duel:started" -> {
                        val o = ev.data ?: return@collect
                        // When the event has no id, optLong gives 0. When nothing is awaited,
                        // waitingDuelId is null and never equals a Long, so the event is ignored.
                        val id = o.optLong("id")
                        // Only the match this lobby waits for opens (not a rematch or a duel already
                        // opened and left).
                        if (id != _s.value.waitingDuelId) return@collect
                        // Stops the poll so it cannot also set goto for the same duel.
                        poll?.cancel()
                        sound.play(Sfx.DUEL)
                        _s.update { it.copy(searching = false, waitingDuelId = null) }
                        _goto.value = id
                    }
                    "duel:invite", "duel:declined", "duel:cancelled" -> refresh()
                }
            }
        }
    }

    /**
     * Fetches run one after another; a failed fetch leaves the previous list in place.
     */
    fun refresh() = viewModelScope.launch {
        runCatching { api.duelInvites() }.onSuccess { r -> _s.update { it.copy(invites = r.items) } }
        runCatching { api.duelHistory() }.onSuccess { r -> _s.update { it.copy(history = r.items) } }
        users.refresh()
    }

    fun setBet(b: Int) = _s.update { it.copy(bet = b, custom = "") }
    /**
     * Keeps digits only and at most 7 of them, so the value always fits an Int. For example,
     * "12a345678" gives "1234567" and a bet of 1234567, while an empty string gives a bet of 0.
     */
    fun setCustom(v: String) { val d = v.filter { it.isDigit() }; _s.update { it.copy(custom = d.take(7), bet = d.take(7).toIntOrNull() ?: 0) } }

    fun findRandom() = viewModelScope.launch {
        _s.update { it.copy(error = null) }
        // Sends the bet current at the moment of the call. If there is no immediate match, polling
        // starts only when the server returned a duel to watch.
        runCatching { api.duelRandom(RandomBody(_s.value.bet)) }
            .onSuccess { r ->
                if (r.matched == true && r.duel != null) {
                    sound.play(Sfx.DUEL)
                    _goto.value = r.duel.id
                } else {
                    _s.update { it.copy(searching = true, waitingDuelId = r.duel?.id) }
                    r.duel?.let { startPoll(it.id) }
                }
            }
            .onFailure { e -> _s.update { it.copy(error = e.toUserMessage()) } }
    }

    private fun startPoll(id: Long) {
        // Cancelling first means at most one poll runs at a time.
        poll?.cancel()
        poll = viewModelScope.launch {
            while (true) {
                delay(2500)
                val r = runCatching { api.duel(id) }.getOrNull()
                // A failed request or an empty response just waits for the next tick; statuses
                // other than active and cancelled keep the loop going.
                val d = r?.duel ?: continue
                if (d.status == "active") { sound.play(Sfx.DUEL); _s.update { it.copy(searching = false, waitingDuelId = null) }; _goto.value = d.id; return@launch }
                if (d.status == "cancelled") { _s.update { it.copy(searching = false, waitingDuelId = null, error = "Eşleşme zaman aşımına uğradı") }; return@launch }
            }
        }
    }

    fun cancelSearch() = viewModelScope.launch {
        // The poll is cancelled before the server call so it cannot open the duel mid-cancel. A
        // failed cancel is ignored and local state is cleared anyway.
        poll?.cancel()
        val id = _s.value.waitingDuelId
        if (id != null) runCatching { api.duelCancel(id) }
        _s.update { it.copy(searching = false, waitingDuelId = null) }
    }

    fun invite() = viewModelScope.launch {
        val f = _s.value.friendId ?: return@launch
        runCatching { api.duelInvite(InviteBody(f, _s.value.bet)) }
            .onSuccess { r -> _s.update { it.copy(searching = true, waitingDuelId = r.duel?.id, invitedId = r.duel?.id) }; r.duel?.let { startPoll(it.id) } }
            .onFailure { e -> _s.update { it.copy(error = e.toUserMessage()) } }
    }

    fun respond(id: Long, accept: Boolean) = viewModelScope.launch {
        runCatching { api.duelRespond(id, RespondBody(accept)) }
            .onSuccess { r -> if (accept && r.duel != null) { sound.play(Sfx.DUEL); _goto.value = r.duel.id } else refresh() }
            .onFailure { e -> _s.update { it.copy(error = e.toUserMessage()) }; refresh() }
    }

    /**
     * Resetting to null lets the same id trigger navigation again later, since a StateFlow does
     * not re-emit an equal value.
     */
    fun consumedGoto() { _goto.value = null }

    override fun onCleared() { poll?.cancel() }
}
