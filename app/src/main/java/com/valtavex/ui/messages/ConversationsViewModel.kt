/*
 * Holds the conversation list and a user-facing error as state flows, fetching once on creation
 * and again on each socket "message:new" event. Each fetch runs as its own coroutine in the view
 * model's scope.
 */
package com.valtavex.ui.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.Conversation
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import com.valtavex.core.realtime.SocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ConversationsViewModel @Inject constructor(
    private val api: Api,
    socket: SocketManager,
    private val users: UserRepository,
) : ViewModel() {
    /**
     * Null means no fetch has succeeded yet, which is distinct from an empty list returned by the
     * server.
     */
    private val _items = MutableStateFlow<List<Conversation>?>(null)
    val items: StateFlow<List<Conversation>?> = _items.asStateFlow()

    private val _err = MutableStateFlow<String?>(null)
    val err: StateFlow<String?> = _err.asStateFlow()

    init {
        load()
        viewModelScope.launch {
            // Reload the list whenever a new message arrives over the socket
            socket.events.collect { if (it.name == "message:new") load() }
        }
    }

    /**
     * Overlapping calls are not merged, so whichever fetch finishes last sets the list.
     */
    fun load(): Job = viewModelScope.launch {
        // A failed fetch keeps the last list shown; its error shows while nothing has loaded yet.
        runCatching { api.conversations() }
            .onSuccess { _items.value = it.items }
            .onFailure { _err.value = it.toUserMessage() }
        // This runs after both success and failure, because runCatching absorbs the fetch
        // exception.
        users.refreshBadges()
    }
}
