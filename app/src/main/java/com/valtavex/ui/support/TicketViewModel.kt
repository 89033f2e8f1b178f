/*
 * Loads, replies to, closes and deletes one support ticket, exposing ticket, messages, error text,
 * busy and deleted states as read-only flows for the screen. Each action runs in the view model's
 * scope, and failures become a user message in the error flow instead of being thrown. Reply and
 * close both call load afterwards so the screen shows the server's latest state. Attachment images
 * are fetched over the shared HTTP client on the IO dispatcher and cached by relative path.
 */
package com.valtavex.ui.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.model.Ticket
import com.valtavex.core.model.TicketMessage
import com.valtavex.core.network.Api
import com.valtavex.core.network.ServerAddress
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

/** Tek bir talebi yönetir (yükle / gönder / kapat). */
@HiltViewModel
class TicketViewModel @Inject constructor(
    private val api: Api,
    private val client: OkHttpClient,
    saved: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing or non-numeric "ticketId" argument falls back to 0.
     */
    val ticketId: Long = saved.get<String>("ticketId")?.toLongOrNull() ?: 0L

    private val _ticket = MutableStateFlow<Ticket?>(null); val ticket = _ticket.asStateFlow()
    private val _messages = MutableStateFlow<List<TicketMessage>>(emptyList()); val messages = _messages.asStateFlow()
    private val _error = MutableStateFlow<String?>(null); val error = _error.asStateFlow()
    private val _busy = MutableStateFlow(false); val busy = _busy.asStateFlow()
    private val _deleted = MutableStateFlow(false); val deleted = _deleted.asStateFlow()

    /** Eklenti resimleri; başarısız indirmeler null olarak kaydedilir. */
    private val imageCache = Collections.synchronizedMap(HashMap<String, Bitmap?>())

    /**
     * The first fetch starts as soon as the view model is created, so the screen needs no explicit
     * load call.
     */
    init { load() }

    fun load(): Job = viewModelScope.launch {
        runCatching { api.ticket(ticketId) }
            .onSuccess { _ticket.value = it.ticket; _messages.value = it.messages; _error.value = null }
            .onFailure { _error.value = it.toUserMessage() }
    }

    fun send(ctx: Context, text: String, image: Uri?): Job = viewModelScope.launch {
        _busy.value = true; _error.value = null
        val imgBytes = image?.let { compressImage(ctx, it) }
        runCatching {
            api.replyTicket(
                ticketId,
                text.part(),
                imgBytes?.imagePart(),
            )
        }
            .onSuccess { _messages.value = it.messages; load() }
            .onFailure { _error.value = it.toUserMessage() }
        // Runs after both success and failure, so busy is always cleared.
        _busy.value = false
    }

    fun close(): Job = viewModelScope.launch {
        runCatching { api.closeTicket(ticketId) }.onSuccess { load() }.onFailure { _error.value = it.toUserMessage() }
    }

    fun delete(): Job = viewModelScope.launch {
        runCatching { api.deleteTicket(ticketId) }.onSuccess { _deleted.value = true }.onFailure { _error.value = it.toUserMessage() }
    }

    /** Eklenti resmini göreli yoldan indirip çözer; sonucu önbelleğe alır. */
    suspend fun loadImage(path: String): Bitmap? {
        imageCache[path]?.let { return it }
        return withContext(Dispatchers.IO) {
            val full = ServerAddress.url.trimEnd('/') + path
            val bmp = runCatching {
                // use closes the response; a non-2xx status yields null, and any thrown error also
                // becomes null through getOrNull.
                client.newCall(Request.Builder().url(full).build()).execute().use { resp ->
                    if (!resp.isSuccessful) null
                    else resp.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            }.getOrNull()
            imageCache[path] = bmp
            bmp
        }
    }

}
