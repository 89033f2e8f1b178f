/*
 * Drives the party-room, dictionary, language, season-history and account-deletion screens from
 * one immutable PartyUi state exposed as a StateFlow. Each action launches a coroutine in
 * viewModelScope, calls Api and folds the result into _ui. Room state arrives two ways: socket
 * events collected from init through RoomEventCollector, and a polling loop started by watchRoom
 * that reloads the room every four seconds until unwatch or onCleared cancels it. Most failures go
 * through fail, which clears loading and busy and shows a toast that expires on its own.
 */
package com.valtavex.ui.party

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.DeleteAccountBody
import com.valtavex.core.model.DictWord
import com.valtavex.core.model.FavBody
import com.valtavex.core.model.RoomCreateBody
import com.valtavex.core.model.RoomJoinBody
import com.valtavex.core.model.SettingsBody
import com.valtavex.core.model.SuggestBody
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

/** Arkadaşlarla oyna (odalar) + Sözlük (arama/favori) + dil, sezon geçmişi
 *  ve hesap işlemleri. */
@HiltViewModel
class PartyViewModel @Inject constructor(
    internal val api: Api,
    val users: UserRepository,
    internal val sound: SoundManager,
    private val socket: SocketManager,
) : ViewModel() {

    /**
     * Every change goes through update, which applies the copy atomically, so coroutines finishing
     * at the same time don't overwrite each other's fields.
     */
    internal val _ui = MutableStateFlow(PartyUi())
    val ui: StateFlow<PartyUi> = _ui.asStateFlow()

    // İzlenen oda (socket aboneliği + yedek yoklama).
    internal var watching: Long? = null
    /**
     * At most one polling job runs, because watchRoom cancels the previous one before storing a
     * new one.
     */
    private var poll: Job? = null

    init {
        // Collection lasts for the ViewModel's lifetime and stops when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            // Gerçek zamanlı oda olaylarını dinle.
            socket.events.collect(RoomEventCollector(this@PartyViewModel))
        }
    }

    private fun toast(m: String) {
        _ui.update { it.copy(toast = m) }
        // The toast is cleared only if it still equals m, so an older timer never erases a newer
        // toast: toast A at 0 s and toast B at 1 s means A's timer at 2.5 s leaves B, which clears
        // at 3.5 s.
        viewModelScope.launch { delay(2500); _ui.update { if (it.toast == m) it.copy(toast = null) else it } }
    }
    /**
     * Resets both loading and busy whichever one the caller set, then shows the user-facing
     * message for the error.
     */
    internal fun fail(e: Throwable) { _ui.update { it.copy(loading = false, busy = false) }; toast(e.toUserMessage()) }

    // ── Odalar ──
    fun loadRooms(silent: Boolean = false) = viewModelScope.launch {
        // Silent refreshes leave loading untouched; on failure they only reset loading and show no
        // toast.
        if (!silent) _ui.update { it.copy(loading = true) }
        runCatching { api.myRoom() }.onSuccess { r ->
            val room = r.room?.takeIf { it.status != "done" && it.status != "finished" }
            _ui.update { it.copy(room = room, loading = false) }
        }.onFailure { if (!silent) fail(it) else _ui.update { it.copy(loading = false) } }
    }
    fun createRoom(name: String, rounds: Int, seconds: Int, maxPlayers: Int, entryFee: Int, onCreated: (Long) -> Unit) = viewModelScope.launch {
        _ui.update { it.copy(busy = true) }
        // A blank name is sent as null.
        runCatching { api.createRoom(RoomCreateBody(name.takeIf { it.isNotBlank() }, rounds, seconds, maxPlayers, entryFee)) }
            .onSuccess { r -> sound.play(Sfx.REWARD); _ui.update { it.copy(busy = false, room = r.room) }; onCreated(r.room.id) }
            .onFailure { fail(it) }
    }
    fun joinRoom(code: String, onJoined: (Long) -> Unit) = viewModelScope.launch {
        _ui.update { it.copy(busy = true) }
        // The code is normalised, so " ab12 " is sent as "AB12".
        runCatching { api.joinRoom(RoomJoinBody(code.trim().uppercase())) }
            .onSuccess { r -> sound.play(Sfx.CORRECT); _ui.update { it.copy(busy = false, room = r.room) }; onJoined(r.room.id) }
            .onFailure { fail(it) }
    }
    /** Odaya socket üzerinden abone olur ve 4 sn'de bir yedek yoklama başlatır. */
    fun watchRoom(id: Long) {
        // The old poll is cancelled before the new one starts, so switching rooms never leaves two
        // loops running.
        watching = id; socket.emitWith("room:join", id); poll?.cancel()
        // loadRoom launches its own coroutine, so the loop does not wait for the request; it runs
        // until cancelled.
        poll = viewModelScope.launch { while (true) { loadRoom(id); delay(4_000) } }
    }
    /**
     * "room:leave" is emitted only if a room is being watched, so calling this twice sends it
     * once.
     */
    fun unwatch() { poll?.cancel(); watching?.let { socket.emitWith("room:leave", it) }; watching = null }
    fun loadRoom(id: Long) = viewModelScope.launch {
        runCatching { api.room(id) }
            .onSuccess { r -> _ui.update { it.copy(room = r.room, loading = false) } }
            .onFailure { _ui.update { it.copy(loading = false) }; if (it.toUserMessage().isNotBlank()) toast(it.toUserMessage()) }
    }
    fun startRoom(id: Long) = viewModelScope.launch {
        _ui.update { it.copy(busy = true) }
        runCatching { api.startRoom(id) }
            .onSuccess { r -> sound.play(Sfx.DUEL); _ui.update { it.copy(busy = false, room = r.room) }; users.refresh() }
            .onFailure { fail(it) }
    }
    fun leaveRoom(id: Long, onLeft: () -> Unit) = viewModelScope.launch {
        _ui.update { it.copy(busy = true) }
        runCatching { api.leaveRoom(id) }
            .onSuccess { r -> _ui.update { it.copy(busy = false, room = null) }; users.refresh(); onLeft() }
            .onFailure { fail(it) }
    }
    /** Oyuncuyu odadan atar ve ardından odayı yeniden çeker. */
    fun kick(id: Long, userId: Long) = viewModelScope.launch {
        // On success the room list is reread through loadRoom rather than taken from the response.
        runCatching { api.kickRoom(id, userId) }
            .onSuccess { loadRoom(id) }
            .onFailure { fail(it) }
    }

    // ── Sözlük ──
    fun loadDict() = viewModelScope.launch {
        _ui.update { it.copy(loading = true) }
        // Search starts only after the dictionary loads; on failure fail runs and no search is
        // started.
        runCatching { api.dictionary() }.onSuccess { d -> _ui.update { it.copy(dict = d, loading = false) }; search() }.onFailure(::fail)
        // Kategori listesi; hata sessizce yutulur.
        runCatching { api.dictCategories() }.onSuccess { c -> _ui.update { it.copy(dictCategories = c.items) } }
    }
    fun setQuery(q: String) { _ui.update { it.copy(query = q) }; search() }
    fun toggleFav() { _ui.update { it.copy(onlyFav = !it.onlyFav) }; search() }
    private var searchJob: Job? = null
    /**
     * Debounced: each call cancels the pending one and waits 200 ms, so "k", "ka", "kal" typed 100
     * ms apart sends only "kal". State is read after the delay to pick up the latest query and
     * filter; failures keep the previous word list.
     */
    fun search() { searchJob?.cancel(); searchJob = viewModelScope.launch {
        delay(200); val s = _ui.value
        // The favourite filter is sent as "1" or null; the second argument is always null.
        runCatching { api.dictSearch(s.query, null, if (s.onlyFav) "1" else null) }
            .onSuccess { r -> _ui.update { u -> u.copy(words = r.items) } }
    } }
    fun favorite(w: DictWord) = viewModelScope.launch {
        // Sends the inverse of the word's current flag, then stores the flag the server returns
        // for every list entry with that id.
        runCatching { api.dictFavorite(w.id, FavBody(!w.favorite)) }
            .onSuccess { r -> sound.play(Sfx.KEY); _ui.update { u -> u.copy(words = u.words.map { if (it.id == w.id) it.copy(favorite = r.favorite) else it }) } }
            .onFailure { fail(it) }
    }

    /** Kullanıcının kelime önerilerini yükler. */
    fun loadSuggestions() = viewModelScope.launch {
        // Failures are ignored and the previous suggestions stay.
        runCatching { api.mySuggestions() }.onSuccess { s -> _ui.update { it.copy(suggestions = s.items) } }
    }

    /** Kelime önerisi gönderir; başarıda suggested işaretlenir. */
    fun suggest(word: String, category: String, definition: String) = viewModelScope.launch {
        // suggestDone is reset first so an earlier success is not shown during the new request.
        _ui.update { it.copy(busy = true, suggestDone = false) }
        runCatching { api.suggestWord(SuggestBody(word.trim(), category.trim(), definition.trim())) }
            .onSuccess { sound.play(Sfx.REWARD); _ui.update { it.copy(busy = false, suggestDone = true) }; loadSuggestions(); toast("Önerin alındı! İnceleme sonucu postana gelir 📬") }
            .onFailure { fail(it) }
    }
    fun resetSuggest() { _ui.update { it.copy(suggestDone = false) } }

    // ── Dil (TR/EN) ──
    fun loadLangs() = viewModelScope.launch {
        // Clears loading on success even though this method never sets it.
        runCatching { api.languages() }
            .onSuccess { l -> _ui.update { it.copy(loading = false, langs = l) } }
            .onFailure(::fail)
    }
    fun setLang(code: String) = viewModelScope.launch {
        _ui.update { it.copy(busy = true) }
        runCatching { api.settings(SettingsBody(lang = code)) }
            .onSuccess {
                sound.play(Sfx.CORRECT)
                users.refresh()           // kullanıcı bilgisini yenile
                loadLangs()               // seçenek listesindeki aktif işaretini güncelle
                // loadLangs runs in its own coroutine, so busy is cleared before the language list
                // reloads; code "en" gets the English toast, any other code the Turkish one.
                _ui.update { it.copy(busy = false) }
                // Seçimi hedef dilde onayla.
                toast(if (code == "en") "Language set to English 🇬🇧" else "Dil Türkçe olarak ayarlandı 🇹🇷")
            }
            .onFailure { fail(it) }
    }

    // ── Sezon / hesap ──
    fun loadHistory() = viewModelScope.launch {
        // Only clears loading on success; failures go through fail.
        runCatching { api.seasonHistory() }.onSuccess { h -> _ui.update { it.copy(history = h, loading = false) } }.onFailure(::fail)
    }
    /** Hesabı kalıcı siler; başarıda yerel oturum da temizlenir. */
    fun deleteAccount(password: String?, confirm: String?, reason: String?, onDone: () -> Unit) = viewModelScope.launch {
        _ui.update { it.copy(busy = true) }
        runCatching {
            // Blank strings are sent as null, and null stays null.
            api.deleteAccount(DeleteAccountBody(
                password = password?.takeIf { it.isNotBlank() },
                confirm = confirm?.takeIf { it.isNotBlank() },
                reason = reason?.takeIf { it.isNotBlank() },
            ))
        }.onSuccess {
                // deleted is set before logout and onDone.
                _ui.update { it.copy(busy = false, deleted = true) }
                users.logout()    // lokal oturumu da temizle
                onDone()
            }.onFailure { fail(it) }
    }

    /**
     * unwatch runs first so the room-leave event is emitted and polling stops.
     */
    override fun onCleared() { unwatch(); super.onCleared() }
}
