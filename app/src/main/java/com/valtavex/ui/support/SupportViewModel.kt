/*
 * Holds the support screen's state as read-only StateFlows: the ticket list, an error message, a
 * busy flag and the id of a newly created ticket. The list loads once at construction. create
 * optionally compresses an attached image, posts the form, then records the new id and reloads the
 * list on success. created stays set until consumeCreated resets it to null.
 */
package com.valtavex.ui.support

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.model.Ticket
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
class SupportViewModel @Inject constructor(private val api: Api) : ViewModel() {

    /**
     * Null means no list has loaded yet; it stays null if the first load fails, with error holding
     * the message instead.
     */
    private val _items = MutableStateFlow<List<Ticket>?>(null)
    val items: StateFlow<List<Ticket>?> = _items.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()
    /** id of a just-created ticket, cleared by consumeCreated */
    private val _created = MutableStateFlow<Long?>(null)
    val created: StateFlow<Long?> = _created.asStateFlow()

    fun consumeCreated() { _created.value = null }

    init { load() }

    fun load(): Job = viewModelScope.launch {
        // A failed reload keeps the previous list and only sets error.
        runCatching { api.tickets() }
            .onSuccess { _items.value = it.items; _error.value = null }
            .onFailure { _error.value = it.toUserMessage() }
    }

    fun create(ctx: Context, subject: String, category: String, message: String, image: Uri?): Job =
        viewModelScope.launch {
            // Clearing error first keeps an earlier attempt's message from showing during this
            // one.
            _busy.value = true; _error.value = null
            val img = image?.let { compressImage(ctx, it) }
            runCatching {
                api.createTicket(subject.part(), category.part(), message.part(), img?.imagePart())
            }
                .onSuccess { _created.value = it.ticket?.id; load() }
                .onFailure { _error.value = it.toUserMessage() }
            // Reached after both success and failure, because runCatching catches the API
            // exception.
            _busy.value = false
        }
}
