/*
 * Loads a profile for display, either the signed-in user's or another user's chosen by the userId
 * saved-state argument, and exposes user, stats, transactions and an error message as StateFlows.
 * Each load call picks its path from isMe at that moment: the own-profile path refreshes the
 * repository and fetches stats and transactions separately, while another user's profile comes
 * from a single api.user call that also carries the stats.
 */
package com.valtavex.ui.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.PlayerStats
import com.valtavex.core.model.Transaction
import com.valtavex.core.model.User
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val api: Api,
    private val users: com.valtavex.core.data.UserRepository,
    saved: SavedStateHandle,
) : ViewModel() {

    /**
     * Null when the argument is absent or not a number, such as "abc", and isMe treats null as the
     * own profile.
     */
    val userId: Long? = saved.get<String>("userId")?.toLongOrNull()

    private val _u = MutableStateFlow<User?>(null)
    val u: StateFlow<User?> = _u.asStateFlow()
    private val _stats = MutableStateFlow<PlayerStats?>(null)
    val stats: StateFlow<PlayerStats?> = _stats.asStateFlow()
    private val _tx = MutableStateFlow<List<Transaction>>(emptyList())
    val tx: StateFlow<List<Transaction>> = _tx.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        load()
        // My own profile follows the signed-in user after the first load, so a name saved on
        // nickname/edit shows on coming back.
        if (isMe) viewModelScope.launch { users.user.drop(1).filterNotNull().collect { _u.value = it } }
    }

    /**
     * Evaluated on every access against the repository's current user, so while no user is loaded
     * only a null userId counts as mine.
     */
    val isMe: Boolean get() = userId == null || userId == users.user.value?.id

    fun load() = viewModelScope.launch {
        _error.value = null
        if (isMe) {
            users.refresh().onSuccess { _u.value = it }.onFailure { _error.value = it.toUserMessage() }
            // Stats and transaction failures are dropped and keep the previous values, so on this
            // path only a failed refresh sets error.
            runCatching { api.myStats() }.onSuccess { _stats.value = it.stats }
            runCatching { api.transactions() }.onSuccess { _tx.value = it.items }
        } else {
            // The non-null assertion holds because isMe is false only when userId is set.
            runCatching { api.user(userId!!) }.onSuccess {
                _u.value = it.user; _stats.value = it.user.stats
            }.onFailure { _error.value = it.toUserMessage() }
        }
    }
}
