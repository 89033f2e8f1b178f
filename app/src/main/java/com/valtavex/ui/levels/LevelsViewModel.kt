/*
 * Loads levels page by page into one state flow, starting with page 1 at construction. The last
 * launched job is kept so that more() asks for the next page only when none is running and fewer
 * items are loaded than the server total.
 */
package com.valtavex.ui.levels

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
import kotlinx.coroutines.launch

@HiltViewModel
class LevelsViewModel @Inject constructor(
    private val api: Api,
) : ViewModel() {

    private val _state = MutableStateFlow(LevelsState())
    val s: StateFlow<LevelsState> = _state.asStateFlow()

    private var pageJob: Job? = null

    init { load(1) }

    fun load(page: Int) {
        pageJob = viewModelScope.launch {
            runCatching { api.levels(page) }
                .onSuccess { resp ->
                    // The first page replaces the list, later pages are appended
                    val items = if (page == 1) resp.items else _state.value.items + resp.items
                    // A fresh state rather than a copy resets error to null after any success.
                    _state.value = LevelsState(
                        loading = false,
                        items = items,
                        current = resp.currentLevel,
                        total = resp.total,
                        page = page,
                        hasMore = items.size < resp.total,
                    )
                }
                .onFailure { _state.value = _state.value.copy(loading = false, error = it.toUserMessage()) }
        }
    }

    fun more() {
        if (_state.value.hasMore && pageJob?.isActive != true) load(_state.value.page + 1)
    }
}
