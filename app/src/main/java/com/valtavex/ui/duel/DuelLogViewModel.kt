/*
 * Fetches one duel's log from the API when the view model is created and exposes the result and
 * any error message as read-only state flows. Calling load() again retries, and it returns the
 * launched Job so a caller can wait for it.
 */
package com.valtavex.ui.duel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.DuelLogResponse
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DuelLogViewModel @Inject constructor(
    private val api: Api,
    val users: UserRepository,
    saved: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing or non-numeric "duelId" argument becomes 0, and that 0 is still sent to the API.
     */
    val duelId: Long = saved.get<String>("duelId")?.toLongOrNull() ?: 0

    private val _log = MutableStateFlow<DuelLogResponse?>(null)
    val log: StateFlow<DuelLogResponse?> = _log.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init { load() }

    fun load(): Job = viewModelScope.launch {
        // A success clears any earlier error, while a failure sets a message but keeps the last
        // loaded log.
        runCatching { api.duelLog(duelId) }
            .onSuccess { _log.value = it; _error.value = null }
            .onFailure { _error.value = it.toUserMessage() }
    }
}
