/*
 * Holds the home screen's state as read-only flows filled from network calls and live socket
 * events. Construction calls refresh, which reloads user data through the repository, then the
 * active duel, progression and modes, then starts refreshGrowth for the remaining panels. A socket
 * collector started in init reloads badges or progression when matching events arrive. Each
 * network call is wrapped on its own, so a failed call leaves its flow at the previous value and
 * the others still load.
 */
package com.valtavex.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.data.Badges
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.ClansOverview
import com.valtavex.core.model.EventView
import com.valtavex.core.model.ModeDef
import com.valtavex.core.model.Offer
import com.valtavex.core.model.PiggyView
import com.valtavex.core.model.ProgressionSummary
import com.valtavex.core.model.SeasonView
import com.valtavex.core.model.Tournament
import com.valtavex.core.model.TrioView
import com.valtavex.core.model.User
import com.valtavex.core.network.Api
import com.valtavex.core.realtime.SocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    val users: UserRepository,
    private val api: Api,
    private val socket: SocketManager
) : ViewModel() {

    /**
     * User and badges are read straight from the repository's flows rather than held here.
     */
    val user: StateFlow<User?> = users.user
    val badges: StateFlow<Badges?> = users.badges

    private val _dailyDone = MutableStateFlow<Boolean?>(null)
    val dailyDone = _dailyDone.asStateFlow()

    /**
     * Holds only the id of a duel whose status is "active" or "waiting", otherwise null.
     */
    private val _activeDuel = MutableStateFlow<Long?>(null)
    val activeDuel = _activeDuel.asStateFlow()

    private val _progression = MutableStateFlow<ProgressionSummary?>(null)
    val progression = _progression.asStateFlow()

    private val _modes = MutableStateFlow<List<ModeDef>>(emptyList())
    val modes = _modes.asStateFlow()

    private val _season = MutableStateFlow<SeasonView?>(null)
    val season = _season.asStateFlow()

    private val _piggy = MutableStateFlow<PiggyView?>(null)
    val piggy = _piggy.asStateFlow()

    private val _trio = MutableStateFlow<TrioView?>(null)
    val trio = _trio.asStateFlow()

    private val _offers = MutableStateFlow<List<Offer>>(emptyList())
    val offers = _offers.asStateFlow()

    private val _pendingChallenges = MutableStateFlow(0)
    val pendingChallenges = _pendingChallenges.asStateFlow()

    private val _tourney = MutableStateFlow<Tournament?>(null)
    val tourney = _tourney.asStateFlow()

    private val _event = MutableStateFlow<EventView?>(null)
    val event = _event.asStateFlow()

    private val _clan = MutableStateFlow<ClansOverview?>(null)
    val clan = _clan.asStateFlow()

    private val _cardsDaily = MutableStateFlow(false)
    val cardsDaily = _cardsDaily.asStateFlow()

    /**
     * The calls run one after another in a single coroutine, so a slow endpoint delays the ones
     * below it; the returned Job lets a caller join or cancel the batch.
     */
    fun refreshGrowth(): Job = viewModelScope.launch {
        // A disabled event clears the panel to null instead of keeping an older value.
        runCatching { api.event() }.onSuccess { _event.value = if (it.enabled) it else null }
        runCatching { api.clans() }.onSuccess { _clan.value = it }
        runCatching { api.cards() }.onSuccess { _cardsDaily.value = it.dailyAvailable }
        runCatching { api.offers() }.onSuccess { _offers.value = it.items }
        runCatching { api.challenges() }.onSuccess { _pendingChallenges.value = it.pendingForMe }
        // Prefers the first running tournament and falls back to the first listed, e.g. [finished
        // A, running B] gives B and an empty list gives null.
        runCatching { api.tournaments() }.onSuccess { r ->
            _tourney.value = r.items.firstOrNull { it.status == "running" } ?: r.items.firstOrNull()
        }
        runCatching { api.season() }.onSuccess { _season.value = it }
        runCatching { api.piggy() }.onSuccess { _piggy.value = it }
        runCatching { api.trio() }.onSuccess { _trio.value = it }
    }

    fun refreshProgression(): Job = viewModelScope.launch {
        runCatching { api.progression() }.onSuccess { _progression.value = it }
    }

    /**
     * Declared after the flows and functions above, so every flow is initialised before refresh
     * writes to it.
     */
    init {
        refresh()
        viewModelScope.launch {
            // collect suspends for as long as the socket flow stays open, so this coroutine lives
            // until viewModelScope is cancelled.
            socket.events.collect { ev ->
                if (ev.name.startsWith("message") || ev.name.startsWith("friend") || ev.name.startsWith("duel")) {
                    users.refreshBadges()
                }
                if (ev.name == "quests:update") refreshProgression()
            }
        }
    }

    fun refresh() {
        // The repository calls are not wrapped in runCatching, so an exception from any of them
        // ends this coroutine before the duel, progression, modes and growth loads run.
        viewModelScope.launch {
            users.refreshConfig()
            users.refresh()
            users.refreshBadges()
            runCatching { api.activeDuel() }.onSuccess {
                // A status such as "finished", or no duel at all, gives null and clears
                // activeDuel.
                val d = it.duel.takeIf { d -> d?.status == "active" || d?.status == "waiting" }
                _activeDuel.value = d?.id
            }
            runCatching { api.progression() }.onSuccess { _progression.value = it }
            // _dailyDone is never set here and stays null.
            runCatching { api.modes() }.onSuccess { _modes.value = it.items }
            // Starts a separate coroutine that is not awaited, so refresh returns while the growth
            // panels are still loading.
            refreshGrowth()
        }
    }

    fun logout() = viewModelScope.launch { users.logout() }
}
