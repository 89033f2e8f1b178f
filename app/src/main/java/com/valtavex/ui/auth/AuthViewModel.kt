/*
 * Runs the sign-in screen: it checks input locally, sends login, registration, guest and Google
 * requests to the API, and reports progress and errors through one StateFlow of AuthState. Every
 * auth request goes through run, which drops new calls while one is loading. On success, run
 * stores the token in SessionStore, gives the user to UserRepository, refreshes it and sets done.
 * Google sign-in first gets an ID token from Credential Manager, trying three credential options
 * in turn. Nickname setup runs in its own coroutine and reports success only through its callback.
 */
package com.valtavex.ui.auth

import android.content.Context
import android.provider.Settings
import android.util.Patterns
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.valtavex.core.data.SessionStore
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.AnonBody
import com.valtavex.core.model.AppConfigResponse
import com.valtavex.core.model.AuthResponse
import com.valtavex.core.model.EmailRegisterBody
import com.valtavex.core.model.GoogleBody
import com.valtavex.core.model.LoginBody
import com.valtavex.core.model.NickCheckResponse
import com.valtavex.core.model.NicknameBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val api: Api,
    private val session: SessionStore,
    val users: UserRepository
) : ViewModel() {

    /**
     * The only writable screen state; every change goes through update, which copies the latest
     * value, so writes from separate coroutines keep each other's fields.
     */
    private val _state = MutableStateFlow(AuthState())
    val s: StateFlow<AuthState> = _state.asStateFlow()

    /**
     * google reads this config's current value at call time, so a null or blank googleClientId
     * stops Google sign-in before any request.
     */
    val config: StateFlow<AppConfigResponse> = users.config

    fun clearError() = _state.update { it.copy(error = null) }

    fun login(u: String, p: String) {
        // Whitespace-only input counts as blank. The username is trimmed before sending, but the
        // password is sent exactly as typed.
        if (u.isBlank() || p.isBlank()) { fail("E-posta/kullanıcı adı ve şifre gerekli"); return }
        run("login") { runCatching { api.login(LoginBody(u.trim(), p)) } }
    }

    fun registerEmail(e: String, p: String, p2: String) {
        // The checks stop at the first failure, so an invalid email with mismatched passwords
        // shows only the email message. The length check is inclusive: "abcdef" passes and "abcde"
        // fails.
        if (!Patterns.EMAIL_ADDRESS.matcher(e.trim()).matches()) { fail("Geçerli bir e-posta gir"); return }
        if (p.length < 6) { fail("Şifre en az 6 karakter olmalı"); return }
        if (p != p2) { fail("Şifreler aynı değil"); return }
        run("register") { runCatching { api.registerEmail(EmailRegisterBody(e.trim(), p)) } }
    }

    /** Misafir girişi — cihaz kimliği ve anonim anahtarla. */
    fun guest(ctx: Context) {
        // A failed lookup becomes null instead of ending guest sign-in, so AnonBody may be sent
        // with a null identifier.
        val identifier = runCatching {
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
        run("guest") {
            runCatching {
                val anonKey = session.anonKey()
                api.anonymous(AnonBody(anonKey, identifier))
            }
        }
    }

    /**
     * Native Google girişi — Credential Manager. Sunucu GoogleBody bekler,
     * yani idToken alıp backend'e gönderir. Önce "authorized accounts" filtresi
     * (daha önce giriş yapmış hesaplar), yoksa "tüm Google hesapları" filtresi,
     * o da yoksa native Google Sign-In seçicisine düşer. İptal sessizce yok sayılır.
     */
    fun google(activityCtx: Context) {
        val clientId = users.config.value.auth.googleClientId
        if (clientId.isNullOrBlank()) { fail("Google girişi şu an kullanılamıyor"); return }
        run("google") {
            // Each failure returns early from the run block, so the API call below is skipped.
            // Cancellation becomes Cancelled, which run shows as no error. A missing account gets
            // a setup hint, and any other exception is wrapped with its message, or its class name
            // when the message is null.
            val idToken = try {
                requestGoogleIdToken(activityCtx, clientId)
            } catch (e: GetCredentialCancellationException) {
                return@run Result.failure(Cancelled())
            } catch (e: NoCredentialException) {
                return@run Result.failure(IllegalStateException(
                    "Cihazda Google hesabı bulunamadı. Ayarlar › Hesaplar'dan bir Google hesabı ekle."
                ))
            } catch (e: Exception) {
                return@run Result.failure(IllegalStateException("Google girişi başarısız: ${e.message ?: e.javaClass.simpleName}"))
            }
            runCatching {
                val anonKey = session.anonKey()
                api.google(GoogleBody(idToken, anonKey))
            }
        }
    }

    /** Önce yetkili hesaplar, başarısızsa tüm hesaplar, sonra native seçici denenir. */
    private suspend fun requestGoogleIdToken(ctx: Context, clientId: String): String {
        val cm = CredentialManager.create(ctx)
        // The first option filters to authorized accounts and allows auto-select, the second
        // allows any account, and the third starts the Sign in with Google flow.
        val attempts = listOf(
            GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(true).setServerClientId(clientId)
                .setAutoSelectEnabled(true).build(),
            GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false).setServerClientId(clientId)
                .build(),
            GetSignInWithGoogleOption.Builder(clientId).build()
        )
        var lastError: Exception? = null
        // Each option is sent in its own request. Any failure other than cancellation, including
        // an unexpected credential type, moves on to the next option. Cancellation is rethrown at
        // once, so dismissing the first sheet does not open the next one.
        for (opt in attempts) {
            try {
                val req = GetCredentialRequest.Builder().addCredentialOption(opt).build()
                val res = cm.getCredential(ctx, req)
                val cred = res.credential
                if (cred is CustomCredential &&
                    cred.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
                ) return GoogleIdTokenCredential.createFrom(cred.data).idToken
                throw IllegalStateException("Beklenmeyen kimlik türü")
            } catch (e: GetCredentialCancellationException) {
                throw e
            } catch (e: NoCredentialException) {
                lastError = e
            } catch (e: Exception) {
                lastError = e
            }
        }
        // Every failing pass sets lastError, so after three failures it holds the third option's
        // exception.
        throw lastError ?: NoCredentialException()
    }

    /** Kullanıcı adının uygunluğunu sorar; hata olursa null döner. */
    suspend fun checkNick(n: String): NickCheckResponse? =
        runCatching { api.nickCheck(n) }.getOrNull()

    /** Takma adı belirler. Başarılı olunca kullanıcıyı yayınlar ve done çağrılır. */
    fun setNick(n: String, done: () -> Unit): Job = viewModelScope.launch {
        // Unlike run, this path never sets done; success is signalled only through done.
        _state.update { it.copy(loading = true, error = null, busyWith = "nick") }
        // On failure, loading is cleared and the error message is set, and done is not called.
        runCatching { api.setNickname(NicknameBody(n.trim())) }
            .onSuccess { r ->
                users.set(r.user)
                // Loading is cleared before done runs, so the callback sees an idle state.
                _state.update { it.copy(loading = false) }
                done()
            }
            .onFailure { e -> _state.update { it.copy(loading = false, error = e.toUserMessage()) } }
    }

    /**
     * Only sets the message; loading and busyWith are left unchanged.
     */
    private fun fail(msg: String) = _state.update { it.copy(error = msg) }

    /** İptal edilen Google seçiminde hata gösterme. */
    private class Cancelled : Exception("cancelled")

    /**
     * what is stored as busyWith so the UI can tell which action is running.
     */
    private fun run(what: String, block: suspend () -> Result<AuthResponse>) {
        /**
         * A call made while another request is loading is dropped, not queued.
         */
        if (_state.value.loading) return
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null, busyWith = what) }
            // On success the token is stored first, then the user is set and refreshed. done
            // becomes true only after these steps finish.
            block()
                .onSuccess { res ->
                    session.setToken(res.token)
                    users.set(res.user)
                    users.refresh()
                    _state.update { it.copy(loading = false, done = true) }
                }
                .onFailure { e ->
                    // İptal (Google seçiminden vazgeçme) hata göstermesin.
                    _state.update {
                        // A Cancelled failure leaves error null, so backing out of the Google
                        // picker shows nothing. Other failures go through toUserMessage.
                        it.copy(
                            loading = false,
                            error = if (e is Cancelled) null else e.toUserMessage()
                        )
                    }
                }
        }
    }
}
