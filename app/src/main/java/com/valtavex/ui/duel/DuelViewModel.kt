/*
 * Runs a word-guessing duel screen by keeping one DuelUi value in a StateFlow, refreshed from the
 * server by load() and changed by key, delete, submit, rematch, leave and forfeit. On creation it
 * joins the duel's socket room, loads once, reacts to socket events carrying this duel's id, and
 * runs a one-second loop for the countdown and periodic reloads. Letters the server has already
 * placed (knownPositions) are filled in by autoAdvance and skipped by delete, so submit sends a
 * full-length word. Sounds and haptics follow state changes.
 */
package com.valtavex.ui.duel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.GuessBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.realtime.SocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DuelViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val socket: SocketManager,
    private val sound: SoundManager,
    saved: SavedStateHandle
) : ViewModel() {
    /**
     * Read as a string from saved state; a missing or non-numeric value throws here.
     */
    val duelId: Long = saved.get<String>("duelId")!!.toLong()

    private val _ui = MutableStateFlow(DuelUi())
    val ui = _ui.asStateFlow()

    init {
        socket.joinDuel(duelId)
        load()
        viewModelScope.launch {
            socket.events.collect { e ->
                if ((e.name == "duel:update" || e.name == "duel:started") &&
                    e.data?.optLong("id") == duelId) load(true)
                // A rematch event with "left" shows a toast and exits, with "both" and a positive
                // new id opens that duel, and otherwise only reloads.
                if (e.name == "duel:rematch" && e.data?.optLong("duel_id") == duelId) {
                    val dt = e.data
                    if (dt.optBoolean("left", false)) {
                        _ui.update { it.copy(toast = "Rakip ayrıldı") }
                        load()
                        // exitNow is set 1.5 s after the message, so the message shows first.
                        viewModelScope.launch { kotlinx.coroutines.delay(1500)
                            _ui.update { it.copy(exitNow = true) } }
                    } else if (dt.optBoolean("both", false)) {
                        val nid = dt.optLong("new_duel_id", 0)
                        if (nid > 0) {
                            sound.play(Sfx.DUEL)
                            _ui.update { it.copy(gotoDuel = nid) }
                        }
                    } else load()
                }
            }
        }
        viewModelScope.launch {
            while (true) {
                kotlinx.coroutines.delay(1000)
                // süre göstergesi yerel sayaçtan; rakip güncellemesi için yumuşak yenile
                tick()
                val d = _ui.value.duel
                // The remainder is below 1000 in one second out of every six, so about one tick in
                // six reloads, for example any tick between 12000 and 12999 ms.
                if (d?.status == "active" && (System.currentTimeMillis() % 6000 < 1000)) load(true)
            }
        }
    }

    /**
     * Parses turnDeadline as an ISO-8601 instant; if parsing fails, secondsLeft stays as it was.
     */
    private fun tick() {
        val d = _ui.value.duel ?: return
        val tz = d.turnDeadline ?: return
        runCatching {
            java.time.Instant.parse(tz).toEpochMilli()
        }.getOrNull()?.let { dl ->
            _ui.update { it.copy(secondsLeft = ((dl - System.currentTimeMillis()) / 1000).coerceAtLeast(0).toInt()) }
        }
    }

    fun load(fromSocket: Boolean = false) = viewModelScope.launch {
        runCatching { api.duel(duelId) }
            .onSuccess {
                val d = it.duel ?: return@onSuccess
                val prev = _ui.value.duel
                // True only on a change from a previously loaded, unfinished duel, so opening an
                // already finished duel plays no result sound.
                val finishedNow = prev?.status != "finished" && d.status == "finished" && prev != null
                // The first load keeps diceDone as it is, and every later load forces it true.
                _ui.update { u -> u.copy(loading = false, duel = d, error = null, diceDone = if (prev == null) u.diceDone else true) }
                when {
                    finishedNow -> { sound.play(if (d.iWon == true) Sfx.WIN else Sfx.LOSE); users.refresh() }
                    // When a socket reload shows more opponent results than before, PRESENT plays.
                    fromSocket && prev != null && d.opponentResults.size > prev.opponentResults.size ->
                        sound.play(Sfx.PRESENT)
                }
                autoAdvance()
            }.onFailure { e -> _ui.update { it.copy(loading = false, error = e.toUserMessage()) } }
    }

    fun diceFinished() = _ui.update { it.copy(diceDone = true) }

    fun key(l: String) {
        val d = _ui.value.duel ?: return
        // Ignored when it is not the player's turn or the keyboard marks this letter "B".
        if (!d.myTurn || d.keyboard[l] == "B") return
        var accepted = false
        _ui.update { u ->
            if (u.current.length < d.wordLength && d.knownPositions.getOrNull(u.current.length) == null) {
                accepted = true; u.copy(current = u.current + l)
            } else u
        }
        if (accepted) sound.play(Sfx.KEY)
        sound.haptic(if (accepted) 8 else 4)
        autoAdvance()
    }
    /**
     * Appends known letters while the next slot is fixed; with wordLength 5, current "K" and a
     * known "A" at index 1, current becomes "KA".
     */
    private fun autoAdvance() {
        val d = _ui.value.duel ?: return
        var c = _ui.value.current
        while (c.length < d.wordLength && d.knownPositions.getOrNull(c.length) != null)
            c += d.knownPositions[c.length]
        _ui.update { it.copy(current = c) }
    }
    fun delete() {
        val d = _ui.value.duel ?: return
        val c = _ui.value.current
        if (c.isEmpty()) return
        // sondaki serbest harfi sil; sabit kutuları atla
        var idx = c.length - 1
        // Steps back over fixed slots and cuts at the last free one, so "KA" with index 1 fixed
        // becomes "". If every slot in current is fixed, nothing changes.
        while (idx >= 0 && d.knownPositions.getOrNull(idx) != null) idx--
        if (idx < 0) return
        _ui.update { it.copy(current = c.substring(0, idx)) }
    }

    fun submit() {
        val d = _ui.value.duel ?: return
        var guess = _ui.value.current
        // Known trailing letters are added before the length check, so a word ending in fixed
        // slots still passes.
        while (guess.length < d.wordLength && d.knownPositions.getOrNull(guess.length) != null)
            guess += d.knownPositions[guess.length]
        if (guess.length != d.wordLength) { shake("${d.wordLength} harf girmelisin"); return }
        viewModelScope.launch {
            _ui.update { it.copy(submitting = true) }
            runCatching { api.duelGuess(duelId, GuessBody(guess)) }
                .onSuccess { r ->
                    _ui.update { it.copy(submitting = false, duel = r.duel ?: it.duel, current = "") }
                    val last = r.duel?.myGuesses?.lastOrNull()
                    // Waits 120 ms per letter before the result sound, for example 600 ms for five
                    // letters.
                    delay(d.wordLength * 120L)
                    when {
                        r.solved == true -> sound.play(Sfx.WIN)
                        // Any "G" in the last result plays CORRECT, even when the word was not
                        // solved.
                        last?.result?.contains("G") == true -> sound.play(Sfx.CORRECT)
                        else -> sound.play(Sfx.WRONG)
                    }
                    if (r.finished == true) users.refresh()
                    autoAdvance()
                }
                .onFailure { e -> _ui.update { it.copy(submitting = false) }; shake(e.toUserMessage()); load() }
        }
    }
    fun rematch() = viewModelScope.launch {
        // Further calls return early until the request finishes.
        if (_ui.value.rematchBusy) return@launch
        _ui.update { it.copy(rematchBusy = true) }
        runCatching { api.duelRematch(duelId) }
            .onSuccess { r ->
                if (r.both && r.duelId != null) {
                    sound.play(Sfx.DUEL)
                    _ui.update { it.copy(rematchBusy = false, gotoDuel = r.duelId) }
                } else { _ui.update { it.copy(rematchBusy = false, toast = "Rakibin cevabı bekleniyor…") }; load() }
            }.onFailure { e -> _ui.update { it.copy(rematchBusy = false, toast = e.toUserMessage()) }; load() }
    }
    /**
     * done runs whether or not the leave request succeeded.
     */
    fun leave(done: () -> Unit) = viewModelScope.launch { runCatching { api.duelLeave(duelId) }; done() }
    /**
     * Clearing gotoDuel stops the screen from navigating to the same duel a second time.
     */
    fun consumedGoto() = _ui.update { it.copy(gotoDuel = null) }
    fun forfeit() = viewModelScope.launch {
        runCatching { api.duelForfeit(duelId) }.onSuccess {
            _ui.update { u -> u.copy(duel = it.duel ?: u.duel) }; users.refresh()
        }.onFailure { e -> _ui.update { it.copy(toast = e.toUserMessage()) }; load() }
    }

    private fun shake(m: String) {
        sound.play(Sfx.WRONG)
        // shakeTick goes up on every call, so repeating the same message still changes the state.
        _ui.update { it.copy(toast = m, shakeTick = it.shakeTick + 1) }
        // Clears whatever toast is showing 1.8 s later, even if it was set after this one.
        viewModelScope.launch { delay(1800); _ui.update { it.copy(toast = null) } }
    }
}
