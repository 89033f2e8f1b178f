/*
 * Backs a settings screen: each setter launches in viewModelScope, changes local state first
 * (session store, sound or music manager), then tells the server inside runCatching, so a failed
 * request is dropped and the local change stays. Preference Flows pass straight through from
 * SessionStore, while update, support and link results sit in private MutableStateFlows exposed
 * read-only.
 */
package com.valtavex.ui.settings

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtavex.BuildConfig
import com.valtavex.core.audio.MusicManager
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.SessionStore
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.EmailRegisterBody
import com.valtavex.core.model.NotifBody
import com.valtavex.core.model.SettingsBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.notify.NudgeWorker
import com.valtavex.core.update.UpdateManager
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val api: Api,
    val session: SessionStore,
    private val sound: SoundManager,
    val music: MusicManager,
    val users: UserRepository,
    private val updates: UpdateManager,

) : ViewModel() {
    val musicOn: Flow<Boolean> = session.musicOn
    val musicTrack: Flow<String> = session.musicTrack

    /**
     * Playback toggles before the request, so it changes even when the server call fails.
     */
    fun setMusic(on: Boolean) = viewModelScope.launch {
        music.toggle(on)
        runCatching { api.settings(SettingsBody(musicOn = on)) }
    }

    /**
     * Only calls preview; nothing here writes the track to the session or server.
     */
    fun pickTrack(id: String) = music.preview(id)

    private val _updateMsg = MutableStateFlow<String?>(null)
    val updateMsg: StateFlow<String?> = _updateMsg.asStateFlow()

    fun checkUpdates() = viewModelScope.launch {
        // The message shows while check runs; after that the state is sampled once, 400 ms later.
        _updateMsg.value = "Kontrol ediliyor…"
        updates.check(manual = true)
        // still idle shortly after the check means no update was found
        kotlinx.coroutines.delay(400)
        val s = updates.state.value
        // Any non-Idle state clears the message to null.
        _updateMsg.value = if (s is com.valtavex.core.update.UpdateState.Idle)
            "Uygulaman güncel ✓ (v${BuildConfig.VERSION_NAME})" else null
    }


    val soundOn: Flow<Boolean> = session.soundOn

    val notifOn: Flow<Boolean> = session.notifOn
    private val _supportUnread = MutableStateFlow(0)
    val supportUnread: StateFlow<Int> = _supportUnread.asStateFlow()

    fun refreshSupport() = viewModelScope.launch {
        // On failure the last unread count is kept, starting from 0.
        runCatching { api.tickets() }.onSuccess { _supportUnread.value = it.unread }
    }

    /**
     * Stays set until clearLinkMsg resets it to null.
     */
    private val _linkMsg = MutableStateFlow<Pair<Boolean, String>?>(null) // ok, msg
    val linkMsg: StateFlow<Pair<Boolean, String>?> = _linkMsg.asStateFlow()
    fun linkEmail(email: String, pw: String) = viewModelScope.launch {
        runCatching { api.linkEmail(EmailRegisterBody(email.trim().lowercase(), pw)) }
            .onSuccess { users.set(it.user); _linkMsg.value = true to "Hesabın e-postana bağlandı ✅ Artık başka cihazdan da giriş yapabilirsin." }
            .onFailure { _linkMsg.value = false to it.toUserMessage() }
    }
    fun clearLinkMsg() { _linkMsg.value = null }
    fun setNotif(ctx: Context, on: Boolean) = viewModelScope.launch {
        session.setNotif(on)
        runCatching { api.notifSettings(NotifBody(on)) }
        // The worker is scheduled or cancelled whether or not the server call succeeded.
        if (on) NudgeWorker.schedule(ctx) else NudgeWorker.cancel(ctx)
    }

    fun setSound(on: Boolean) = viewModelScope.launch {
        session.setSound(on)
        sound.setEnabled(on)
        runCatching { api.settings(SettingsBody(soundOn = on)) }
    }

    /**
     * done runs only after logout returns; if logout throws, done is never called.
     */
    fun logout(done: () -> Unit) = viewModelScope.launch { users.logout(); done() }
}
