/*
 * Drives the clan, clan chat, event and card screens through one CommunityUi state flow. Each
 * public action launches a coroutine in viewModelScope and calls Api inside runCatching. On
 * success it copies the result into the state, usually followed by a reload. On failure it shows a
 * toast built with toUserMessage. A socket collector started in init adds incoming clan messages
 * to chat, and the history and send paths merge into chat by message id so no message appears
 * twice.
 */
package com.valtavex.ui.community

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.ClanCreateBody
import com.valtavex.core.model.ClanMsg
import com.valtavex.core.model.ClanPatch
import com.valtavex.core.model.ContentBody
import com.valtavex.core.model.DonateBody
import com.valtavex.core.model.RoleBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.realtime.SocketManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

@HiltViewModel
class CommunityViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    private val sound: SoundManager,
    private val socket: SocketManager,
) : ViewModel() {

    /**
     * Every change goes through update, which applies its lambda to the current value and retries
     * on contention, so concurrent coroutines don't lose each other's changes.
     */
    private val _ui = MutableStateFlow(CommunityUi())
    val ui: StateFlow<CommunityUi> = _ui.asStateFlow()

    // Soket yüklerini çözmek için esnek Json
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true; isLenient = true }

    init {
        // Klan sohbeti etkinlik soketi
        viewModelScope.launch {
            // The collector lives as long as viewModelScope. Events with any name other than
            // "clan:message" fall through the when and are ignored.
            socket.events.collect { ev ->
                when (ev.name) {
                    "clan:message" -> {
                        // The payload is either the message itself or wraps it under "message".
                        // Null data throws at the !! inside runCatching. That failure, or any
                        // decode failure, skips just this event through return@collect, and
                        // collection goes on.
                        val m = runCatching {
                            val d = ev.data!!
                            json.decodeFromString(ClanMsg.serializer(), (d.optJSONObject("message") ?: d).toString())
                        }.getOrNull() ?: return@collect
                        // The same message can also arrive from send's response or from loadChat,
                        // so an id already in chat leaves the state unchanged.
                        _ui.update { if (it.chat.any { c -> c.id == m.id }) it else it.copy(chat = it.chat + m) }
                    }
                }
            }
        }
    }

    // ─── Özet ────────────────────────────────────────────────────────────────
    fun loadOverview() = viewModelScope.launch {
        // Detail becomes o.mine when that is non-null. Otherwise the detail already set, for
        // example by loadClan, is kept rather than cleared.
        runCatching { api.clans() }.onSuccess { o ->
            _ui.update { it.copy(overview = o, detail = o.mine ?: it.detail) }
        }.onFailure { toast(it.toUserMessage()) }
    }

    fun loadClan(id: Long) = viewModelScope.launch {
        runCatching { api.clan(id) }.onSuccess { d -> _ui.update { it.copy(detail = d) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    private var searchJob: Job? = null
    /**
     * Search failures are ignored and the previous results stay. A new search cancels the one
     * still running, so an older query's answer can't overwrite the newer one's.
     */
    fun search(q: String): Job {
        searchJob?.cancel()
        return viewModelScope.launch {
            // Unlike the other loaders, this has no onFailure, so no toast is shown.
            runCatching { api.clanSearch(q) }
                .onSuccess { r -> _ui.update { it.copy(search = r.items) } }
        }.also { searchJob = it }
    }

    fun create(b: ClanCreateBody, done: () -> Unit) = viewModelScope.launch {
        // busy names the running action for the UI. Because runCatching catches the failure, the
        // reset after it runs on both outcomes.
        _ui.update { it.copy(busy = "create") }
        runCatching { api.createClan(b) }.onSuccess { d ->
            users.refresh()
            sound.play(Sfx.REWARD); sound.haptic(40)
            _ui.update { it.copy(detail = d, celebrate = it.celebrate + 1) }
            // loadOverview launches its own coroutine, so done() runs before the overview has
            // reloaded.
            loadOverview(); socket.emit("clan:join"); done()
        }.onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun join(id: Long) = viewModelScope.launch {
        // The key carries the clan id, so joining clan 42 gives "join42" and only that clan's
        // entry is marked busy.
        _ui.update { it.copy(busy = "join$id") }
        runCatching { api.joinClan(id) }.onSuccess { r ->
            sound.play(Sfx.REWARD)
            // joined false means the clan needs approval and a request is now pending.
            toast(if (r.joined) "Klana katıldın! 🎉" else "Katılım isteği gönderildi, yönetici onaylayınca gireceksin")
            loadOverview(); loadClan(id); socket.emit("clan:join")
        }.onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun leave(done: () -> Unit) = viewModelScope.launch {
        runCatching { api.leaveClan() }.onSuccess { r ->
            toast(if (r.disbanded) "Klan dağıtıldı" else "Klandan ayrıldın")
            // Chat is emptied together with detail, so messages from the old clan don't stay
            // visible.
            _ui.update { it.copy(detail = null, chat = emptyList()) }
            loadOverview(); done()
        }.onFailure { toast(it.toUserMessage()) }
    }

    fun donate(amount: Int) = viewModelScope.launch {
        _ui.update { it.copy(busy = "donate") }
        runCatching { api.donateClan(DonateBody(amount)) }.onSuccess { r ->
            users.patch(gold = r.gold)
            sound.play(Sfx.COIN); sound.haptic(30)
            toast("Hazineye $amount altın bağışlandı 💰")
            // Detail is read when the call succeeds. If it is null by then, no reload happens.
            _ui.value.detail?.let { loadClan(it.clan.id) }
        }.onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun patch(p: ClanPatch) = viewModelScope.launch {
        runCatching { api.patchClan(p) }.onSuccess { d ->
            _ui.update { it.copy(detail = d) }; toast("Kaydedildi")
        }.onFailure { toast(it.toUserMessage()) }
    }

    fun loadRequests() = viewModelScope.launch {
        // hata sessizce yok sayılır
        runCatching { api.clanRequests() }
            .onSuccess { r -> _ui.update { it.copy(requests = r.items) } }
    }

    fun respond(userId: Long, accept: Boolean) = viewModelScope.launch {
        // The boolean is sent as the string "accept" or "decline". On success both the request
        // list and the clan detail are reloaded, since accepting changes the member list.
        runCatching { api.clanRequestRespond(userId, if (accept) "accept" else "decline") }
            .onSuccess { loadRequests(); _ui.value.detail?.let { loadClan(it.clan.id) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun setRole(userId: Long, role: String) = viewModelScope.launch {
        runCatching { api.clanSetRole(userId, RoleBody(role)) }
            .onSuccess { _ui.value.detail?.let { loadClan(it.clan.id) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun kick(userId: Long) = viewModelScope.launch {
        runCatching { api.clanKick(userId) }.onSuccess {
            toast("Üye çıkarıldı"); _ui.value.detail?.let { loadClan(it.clan.id) }
        }.onFailure { toast(it.toUserMessage()) }
    }

    // ─── Sohbet ──────────────────────────────────────────────────────────────
    fun loadChat() = viewModelScope.launch {
        // The chat room is joined before history is fetched. The fetched list then replaces chat,
        // keeping socket messages that the history does not contain.
        socket.emit("clan:join")
        runCatching { api.clanChat() }
            .onSuccess { r ->
                _ui.update { s ->
                    val ids = r.items.map { m -> m.id }.toSet()
                    // History comes first, then socket messages it lacks. With history ids [1,2,3]
                    // and chat [3,4], the result is [1,2,3,4].
                    s.copy(chat = r.items + s.chat.filter { m -> m.id !in ids })
                }
            }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun send(text: String) = viewModelScope.launch {
        runCatching { api.clanChatSend(ContentBody(text)) }.onSuccess { r ->
            _ui.update {
                // The socket echo of this message may already have added it before the HTTP
                // response returns.
                val dup = it.chat.any { m -> m.id == r.message.id }
                it.copy(chat = if (dup) it.chat else it.chat + r.message)
            }
        }.onFailure { toast(it.toUserMessage()) }
    }

    // ─── Etkinlik ────────────────────────────────────────────────────────────
    fun loadEvent() = viewModelScope.launch {
        runCatching { api.event() }
            .onSuccess { e -> _ui.update { it.copy(event = e) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun claimEvent(index: Int) = viewModelScope.launch {
        runCatching { api.claimEvent(index) }.onSuccess { r ->
            users.patch(gold = r.gold); users.refresh()
            sound.play(Sfx.REWARD); sound.haptic(40)
            _ui.update { it.copy(celebrate = it.celebrate + 1) }
            // With granted gold 50 and a non-empty joker list, the text reads "+50 altın + joker
            // 🎉". Only whether jokers exist is shown, not how many.
            toast("+${r.granted.gold} altın${if (r.granted.jokers.isNotEmpty()) " + joker" else ""} 🎉")
            loadEvent()
        }.onFailure { toast(it.toUserMessage()) }
    }

    // ─── Kartlar ─────────────────────────────────────────────────────────────
    fun loadCards() = viewModelScope.launch {
        runCatching { api.cards() }
            .onSuccess { c -> _ui.update { it.copy(cards = c) } }
            .onFailure { toast(it.toUserMessage()) }
    }

    fun dailyCard() = viewModelScope.launch {
        _ui.update { it.copy(busy = "daily") }
        runCatching { api.cardsDaily() }.onSuccess { r ->
            sound.play(Sfx.REWARD); sound.haptic(40)
            // got holds the cards just received until dismissGot clears it. celebrate is a
            // counter, so every reward changes its value even if the last one was never consumed.
            _ui.update { it.copy(got = r.cards, celebrate = it.celebrate + 1) }
            loadCards()
        }.onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun buyPack() = viewModelScope.launch {
        _ui.update { it.copy(busy = "pack") }
        runCatching { api.cardsPack() }.onSuccess { r ->
            r.gold?.let { users.patch(gold = it) }
            sound.play(Sfx.REWARD); sound.haptic(40)
            _ui.update { it.copy(got = r.cards, celebrate = it.celebrate + 1) }
            loadCards()
        }.onFailure { toast(it.toUserMessage()) }
        _ui.update { it.copy(busy = null) }
    }

    fun dismissGot() = _ui.update { it.copy(got = null) }

    /**
     * Each toast stays for 2200 ms. The timer clears it only if the same text is still showing, so
     * a newer toast isn't cut short. Toast A at 0 ms and toast B at 1000 ms: A's timer at 2200 ms
     * finds B and leaves it, and B is cleared at 3200 ms.
     */
    fun toast(msg: String) {
        _ui.update { it.copy(toast = msg) }
        viewModelScope.launch {
            delay(2200)
            _ui.update { if (it.toast == msg) it.copy(toast = null) else it }
        }
    }
}
