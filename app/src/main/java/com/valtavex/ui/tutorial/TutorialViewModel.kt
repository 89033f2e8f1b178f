/*
 * Marks the tutorial as finished: saves the seen flag locally for the current user, reports it to
 * the server, reloads the user, then calls the caller's callback.
 */
package com.valtavex.ui.tutorial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.SessionStore
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.SettingsBody
import com.valtavex.core.network.Api

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Turu görüldü olarak kaydeder, sunucuya bildirir, kullanıcıyı yeniler; sonra done çağrılır. */
@HiltViewModel
class TutorialViewModel @Inject constructor(
    private val api: Api,
    private val users: UserRepository,
    private val session: SessionStore,
    val sound: SoundManager,
) : ViewModel() {
    fun finish(done: () -> Unit): Job = viewModelScope.launch {
        // With no loaded user the local flag is skipped, but the server call still runs.
        users.user.value?.let { session.setTutorialSeen(it.id) }
        // runCatching swallows a failed request, so refresh and done still happen.
        runCatching { api.settings(SettingsBody(tutorialDone = true)) }
        users.refresh()
        done()
    }
}
