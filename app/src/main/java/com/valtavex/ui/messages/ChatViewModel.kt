/*
 * Keeps one conversation's messages and an error text as state flows for a chat screen. On
 * creation it reads the peer's id and name from saved state, starts a full load, and listens to
 * socket events for the life of the view model. A new message from the peer causes a silent
 * reload, and a read receipt from the peer marks our messages read locally. Sending and deleting
 * go over HTTP, and every load ends by refreshing badges.
 */
package com.valtavex.ui.messages

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.Message
import com.valtavex.core.model.MessageBody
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

/**
 * Loads the chat history with one user, receives `message:new` / `message:read`
 * over the socket, and sends over HTTP.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    private val api: Api,
    private val socket: SocketManager,
    val users: UserRepository,
    saved: SavedStateHandle
) : ViewModel() {

    /**
     * Throws if "userId" is missing or is not numeric text.
     */
    val otherId: Long = checkNotNull(saved.get<String>("userId")).toLong()
    val otherName: String = saved.get<String>("name") ?: ""

    private val _items = MutableStateFlow<List<Message>>(emptyList())
    val items: StateFlow<List<Message>> = _items.asStateFlow()

    private val _err = MutableStateFlow<String?>(null)
    val err: StateFlow<String?> = _err.asStateFlow()

    init {
        load()
        viewModelScope.launch {
            // Events with null data fall back to 0L, so they match only if otherId is 0.
            socket.events.collect { e ->
                when (e.name) {
                    "message:new" -> if ((e.data?.optLong("sender_id") ?: 0L) == otherId) load(silent = true)
                    // The other user has read our messages: mark everything we sent as read.
                    "message:read" -> if ((e.data?.optLong("by") ?: 0L) == otherId) {
                        // Any message not sent by the peer counts as ours; the peer's messages
                        // stay unchanged.
                        _items.value = _items.value.map { if (it.senderId != otherId) it.copy(read = true) else it }
                    }
                }
            }
        }
    }

    /**
     * A silent failure keeps the old list and sets no error; the badge refresh still runs.
     */
    fun load(silent: Boolean = false): Job = viewModelScope.launch {
        runCatching { api.messages(otherId) }
            .onSuccess { _items.value = it.items }
            .onFailure { if (!silent) _err.value = it.toUserMessage() }
        users.refreshBadges()
    }

    fun send(text: String): Job = viewModelScope.launch {
        // Appends only if the list does not already hold that id, so a prior reload cannot
        // duplicate it.
        runCatching { api.send(otherId, MessageBody(text)) }
            .onSuccess { r -> if (_items.value.none { it.id == r.item.id }) _items.value = _items.value + r.item }
            .onFailure { _err.value = it.toUserMessage() }
    }

    fun delete(id: Long): Job = viewModelScope.launch {
        // A failed delete is dropped here; the reload then shows the server's list and reports its
        // own errors.
        runCatching { api.deleteMessage(otherId, id) }
        load()
    }

    fun clearErr() { _err.value = null }
}
