/*
 * Loads mode data from the API into one state flow that the screen observes. On success it looks
 * up the mode by id, stores the active run and clears loading.
 */
package com.valtavex.ui.modes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ModeIntroViewModel @Inject constructor(private val api: Api) : ViewModel() {
    private val _s = MutableStateFlow(ModeIntroState())
    val s: StateFlow<ModeIntroState> = _s.asStateFlow()

    /**
     * Each call launches a new coroutine returned as a Job, and no earlier call is cancelled.
     */
    fun load(mode: String): Job = viewModelScope.launch {
        // For example, load("x") with no item whose id is "x" leaves mode null and sets a fixed
        // message, while a match resets error to null.
        runCatching { api.modes() }.onSuccess { r ->
            _s.update { it.copy(mode = r.items.firstOrNull { m -> m.id == mode }, activeRun = r.activeRun, loading = false,
                error = if (r.items.none { it.id == mode }) "Bu mod şu an kapalı" else null) }
            // Categories are fetched only for "category", after loading is already false; a
            // failure here sets the error message and leaves the list empty.
            if (mode == "category") runCatching { api.modeCategories() }.onSuccess { c ->
                _s.update { it.copy(categories = c.items) }
            }.onFailure { e -> _s.update { it.copy(error = e.toUserMessage()) } }
        }.onFailure { e -> _s.update { it.copy(loading = false, error = e.toUserMessage()) } }
    }
}
