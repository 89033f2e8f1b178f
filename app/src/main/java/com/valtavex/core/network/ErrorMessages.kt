package com.valtavex.core.network

import com.valtavex.core.model.ApiEnvelope
import java.io.IOException
import kotlinx.serialization.json.Json
import retrofit2.HttpException

private val errorJson = Json { ignoreUnknownKeys = true; coerceInputValues = true }

/**
 * The server's `{ok:false, code, message}` body of an HTTP error. The body is peeked, not consumed,
 * so it can be read again for the code and the message.
 */
private fun HttpException.envelope(): ApiEnvelope? = runCatching {
    val body = response()?.errorBody()?.source()?.peek()?.readUtf8() ?: return null
    errorJson.decodeFromString(ApiEnvelope.serializer(), body)
}.getOrNull()

/** The server's error code (e.g. NO_LIVES), or null when the failure carries none. */
fun Throwable.apiCode(): String? = when (this) {
    is ApiException -> code
    is HttpException -> envelope()?.code
    else -> null
}

/** A Turkish text for the player: the server's message, a connection error, the app's own message, or a generic one. */
fun Throwable.toUserMessage(): String = when (this) {
    is ApiException -> message
    is HttpException -> envelope()?.message?.takeIf { it.isNotBlank() } ?: GENERIC_ERROR
    is IOException -> "Bağlantı hatası. İnternet bağlantını kontrol et."
    // The app words its own failures (e.g. Google sign-in) for the player.
    is IllegalStateException -> message?.takeIf { it.isNotBlank() } ?: GENERIC_ERROR
    else -> GENERIC_ERROR
}

private const val GENERIC_ERROR = "Bir hata oluştu. Lütfen tekrar dene."
