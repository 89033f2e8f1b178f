/*
 * Holds the progression screen's state in one ProgUi flow that the screen observes and every
 * action updates by copying. Loading fetches the streak, then quests, then achievements, and a
 * pushed quest event reloads only quests. Claims play the reward sound, keep the result until
 * dismissed, refresh the user and reload the affected data. Failures become a toast that stays
 * until toastShown clears it.
 */
package com.valtavex.ui.progression

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.ThemeManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.ThemeItem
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
class ProgressionViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    val themes: ThemeManager,
    val sound: SoundManager,
    socket: SocketManager,
) : ViewModel() {

    private val _ui = MutableStateFlow(ProgUi())
    val ui: StateFlow<ProgUi> = _ui.asStateFlow()

    init {
        load()
        // Reload quests whenever the server pushes a quest update.
        viewModelScope.launch {
            // The collector runs in viewModelScope, so it stops when the view model is cleared.
            socket.events.collect { ev ->
                if (ev.name == "quests:update") loadQuests()
            }
        }
    }

    /**
     * The fetches run one after another. A failed streak or quest fetch keeps the old value, and
     * only the achievements result clears loading, on success or failure.
     */
    fun load(): Job = viewModelScope.launch {
        runCatching { api.streak() }.onSuccess { s -> _ui.update { it.copy(streak = s) } }
        loadQuests()
        runCatching { api.achievements() }
            .onSuccess { r -> _ui.update { it.copy(achievements = r.items, loading = false) } }
            .onFailure { _ui.update { it.copy(loading = false) } }
    }

    private suspend fun loadQuests() {
        runCatching { api.quests() }.onSuccess { q -> _ui.update { it.copy(quests = q) } }
    }

    fun claimStreak(): Job = viewModelScope.launch {
        // A second call while a claim is in flight returns at once, so a double tap sends one
        // request.
        if (_ui.value.claiming) return@launch
        _ui.update { it.copy(claiming = true) }
        runCatching { api.claimStreak() }
            .onSuccess { c ->
                sound.play(Sfx.REWARD)
                _ui.update { it.copy(claiming = false, claim = c) }
                users.refresh()
                runCatching { api.streak() }.onSuccess { s -> _ui.update { it.copy(streak = s) } }
            }
            .onFailure { e ->
                _ui.update { it.copy(claiming = false, toast = e.toUserMessage()) }
                // The streak is reloaded after a rejected claim too, so the screen shows the
                // server's current state.
                runCatching { api.streak() }.onSuccess { s -> _ui.update { it.copy(streak = s) } }
            }
    }

    fun dismissClaim() = _ui.update { it.copy(claim = null) }

    /**
     * Unlike claimStreak this has no in-flight guard. Quests are reloaded on both outcomes.
     */
    fun claimQuest(id: String): Job = viewModelScope.launch {
        runCatching { api.claimQuest(id) }
            .onSuccess { c ->
                sound.play(Sfx.REWARD)
                _ui.update { it.copy(questClaimed = c) }
                users.refresh()
                loadQuests()
            }
            .onFailure { e ->
                _ui.update { it.copy(toast = e.toUserMessage()) }
                loadQuests()
            }
    }

    /** Applies an owned theme; the outcome comes back as a toast. */
    fun applyTheme(t: ThemeItem): Job = viewModelScope.launch {
        themes.select(t).onSuccess { _ui.update { it.copy(toast = "Tema uygulandı ✨") } }
            .onFailure { e -> _ui.update { it.copy(toast = e.toUserMessage()) } }
    }

    fun dismissQuestClaim() = _ui.update { it.copy(questClaimed = null) }

    fun toastShown() = _ui.update { it.copy(toast = null) }
}
