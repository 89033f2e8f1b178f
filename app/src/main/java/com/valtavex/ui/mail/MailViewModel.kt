/*
 * Backs the mail screen: it holds the loaded mail list, a short-lived message, an error text, the
 * id of the expanded mail and a busy flag, all exposed as flows for the UI. Each action calls the
 * api and then calls load(), which fetches the list again and refreshes badges. Results are shown
 * through toast(). Only the two bulk actions check and set the busy flag, so a bulk action started
 * while another runs returns without calling the api.
 */
package com.valtavex.ui.mail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.Mail
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.ui.leaderboard.jokerEmoji
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MailViewModel @Inject constructor(
    private val api: Api,
    private val users: UserRepository,
    private val sound: SoundManager,
) : ViewModel() {

    /**
     * Null means no load has succeeded yet, while an empty list means mail was loaded and there is
     * none.
     */
    private val _items = MutableStateFlow<List<Mail>?>(null)
    val items = _items.asStateFlow()

    private val _msg = MutableStateFlow<String?>(null)
    val msg = _msg.asStateFlow()

    private val _err = MutableStateFlow<String?>(null)
    val err = _err.asStateFlow()

    // Açık gönderi (tıkla aç/kapa). collapsed-by-default.
    val expanded = MutableStateFlow<Long?>(null)

    init { load() }
    fun load() = viewModelScope.launch {
        // On failure the previous list stays, and null still means nothing has loaded yet: the error
        // shows until then. Badges are refreshed either way.
        runCatching { api.mail() }.onSuccess { _items.value = it.items }.onFailure { _err.value = it.toUserMessage() }
        users.refreshBadges()
    }

    // Tıkla → genişlet/kapat, ilk açılışta okundu olarak işaretle (rozet).
    // Ödül burada otomatik alınmaz; claim() ile ayrıca toplanır.
    fun open(m: Mail) {
        // Tapping the open mail collapses it, and tapping another mail switches to it, so at most
        // one mail is open at a time.
        expanded.value = if (expanded.value == m.id) null else m.id
        // A failed readMail is ignored, but load() still runs so the read state and badges come
        // from the server.
        if (!m.read) viewModelScope.launch { runCatching { api.readMail(m.id) }; load() }
    }

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    fun claim(id: Long) = viewModelScope.launch {
        runCatching { api.claim(id) }
            .onSuccess {
                sound.play(Sfx.REWARD)
                // Refreshes the user so the collected reward shows in the account.
                users.refresh()
                toast("Ödül hesabına eklendi! 🎁")
                load()
            }.onFailure { toast(it.toUserMessage()) }
    }
    fun delete(id: Long) = viewModelScope.launch {
        runCatching { api.deleteMail(id) }.onFailure { toast(it.toUserMessage()) }
        load()
    }

    // ── Toplu ──
    fun claimAll() = viewModelScope.launch {
        // viewModelScope runs on the main thread, so the check and the set both happen before the
        // first suspension, and a second tap during the call returns here.
        if (_busy.value) return@launch
        _busy.value = true
        runCatching { api.claimAllMail() }
            .onSuccess {
                val c = it.claimed
                if (c.count == 0) toast("Alınacak ödül yok")
                else {
                    sound.play(Sfx.REWARD); users.refresh()
                    val parts = buildList {
                        if (c.gold > 0) add("🪙 ${c.gold}")
                        if (c.xp > 0) add("✨ ${c.xp} XP")
                        // Each joker type adds one part; for example gold 50, xp 20 and two of one
                        // joker give "3 ödül alındı: 🪙 50 · ✨ 20 XP · <emoji> ×2" when count is 3.
                        c.jokers.forEach { (k, v) -> add("${jokerEmoji(k)} ×$v") }
                    }
                    toast("${c.count} ödül alındı: " + parts.joinToString(" · "))
                }
                load()
            }.onFailure { toast(it.toUserMessage()) }
        // runCatching keeps the api exception from escaping, so busy is cleared after both success
        // and failure.
        _busy.value = false
    }
    fun deleteAll() = viewModelScope.launch {
        if (_busy.value) return@launch
        _busy.value = true
        runCatching { api.deleteAllMail() }
            .onSuccess {
                val n = it.deleted
                toast(if (n == 0) "Silinecek posta yok" else "$n posta silindi")
                load()
            }.onFailure { toast(it.toUserMessage()) }
        _busy.value = false
    }

    /**
     * Sets the message, then clears it after 1.8 seconds in its own coroutine.
     */
    private fun toast(t: String): Job = viewModelScope.launch {
        _msg.value = t; delay(1_800); _msg.value = null
    }
}
