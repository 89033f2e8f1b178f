/*
 * Fetches a leaderboard for a named period and exposes it as read-only state flows for the
 * response, a user-facing error message and a loading flag. Each load call records the requested
 * period first. A response or failure is then applied only while that period is still the selected
 * one.
 */
package com.valtavex.ui.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.LeaderboardResponse
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
) : ViewModel() {

    /**
     * Public and writable; load compares against it to drop late results, so writing it directly
     * also makes a running request's results ignored.
     */
    val period = MutableStateFlow("daily")

    private val _data = MutableStateFlow<LeaderboardResponse?>(null)
    val data: StateFlow<LeaderboardResponse?> = _data.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    init { load("daily") }

    fun load(p: String) {
        period.value = p
        // Clearing here hides the previous period's error while the new request runs.
        _error.value = null
        _loading.value = true
        viewModelScope.launch {
            runCatching { api.leaderboard(p) }
                .onSuccess {
                    // Ignore results for a period the user has already switched away from
                    if (period.value == p) {
                        _data.value = it
                        _error.value = null
                    }
                }
                .onFailure {
                    if (period.value == p) _error.value = it.toUserMessage()
                }
            // A request that has gone stale leaves loading untouched, because the newer request
            // that changed the period clears it when it finishes.
            if (period.value == p) _loading.value = false
        }
    }
}
