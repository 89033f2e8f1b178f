/*
 * Keeps the signed-in user, badge counts, lives and app config as state flows that other code can
 * observe, filled from Api calls. refresh loads the user, copies its lives into a separate flow
 * with a timestamp, then connects the socket. patch and refreshLives change single fields in
 * place. refreshConfig stores the remote part through SessionStore so loadCachedConfig can restore
 * it later, and logout clears the session and user and disconnects the socket.
 */
package com.valtavex.core.data

import com.valtavex.core.model.AppConfigResponse
import com.valtavex.core.model.Lives
import com.valtavex.core.model.RemoteConfig
import com.valtavex.core.model.User
import com.valtavex.core.network.Api
import com.valtavex.core.realtime.SocketManager
import com.valtavex.ui.theme.K
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

@Singleton
class UserRepository @Inject constructor(
    private val api: Api,
    private val session: SessionStore,
    private val socket: SocketManager,
    private val json: Json,
) {
    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user.asStateFlow()

    private val _badges = MutableStateFlow(Badges())
    val badges: StateFlow<Badges> = _badges.asStateFlow()

    private val _lives = MutableStateFlow<Lives?>(null)
    val lives: StateFlow<Lives?> = _lives.asStateFlow()

    private val _config = MutableStateFlow(AppConfigResponse(true))
    val config: StateFlow<AppConfigResponse> = _config.asStateFlow()

    @Volatile
    var livesAt = 0L
        private set
    private var lastBadgeAt = 0L

    /**
     * Failures are caught into the Result, and then nothing changes and the socket is not touched.
     */
    suspend fun refresh(): Result<User> = runCatching { api.me().user }.onSuccess { u ->
        _user.value = u
        // A user without lives leaves _lives and livesAt at their old values.
        u.lives?.let { _lives.value = it; livesAt = System.currentTimeMillis() }
        socket.connect()
    }

    fun set(u: User) { _user.value = u }

    fun patch(
        gold: Long? = null,
        jokers: Map<String, Int>? = null,
        level: Int? = null,
        lives: Lives? = null,
    ) {
        // A null argument keeps the current field, so patch(gold = 5) changes only gold; with no
        // user the value stays null, but lives below is still stored.
        _user.update { u ->
            u?.copy(
                gold = gold ?: u.gold,
                jokers = jokers ?: u.jokers,
                level = level ?: u.level,
                lives = lives ?: u.lives,
            )
        }
        lives?.let { _lives.value = it.copy().also { livesAt = System.currentTimeMillis() } }
    }

    suspend fun refreshLives(): Lives? {
        val l = runCatching { api.lives().lives }.getOrNull()
        if (l != null) patch(lives = l)
        return l
    }

    suspend fun refreshConfig() {
        runCatching { api.appConfig() }.onSuccess { c ->
            _config.value = c
            // A failed cache write is ignored, so the fetched config stays applied.
            runCatching { session.setRemoteJson(json.encodeToString(RemoteConfig.serializer(), c.remote)) }
        }
    }

    suspend fun loadCachedConfig() {
        runCatching {
            val s = session.remoteJson.first()
            if (s != null) {
                val r = json.decodeFromString(RemoteConfig.serializer(), s)
                // Only remote is replaced; a decode error leaves the config unchanged.
                _config.value = _config.value.copy(remote = r)
            }
        }
    }

    suspend fun refreshBadges(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // Skip polling within 2 s of the last request unless forced.
        if (!force && now - lastBadgeAt < 2_000) return
        // Set before the request, so a failed call still throttles: calls at 1000 and 2500 ms skip
        // the second, since 1500 < 2000.
        lastBadgeAt = now
        runCatching { api.badges() }.onSuccess {
            _badges.value = Badges(it.mail, it.messages, it.friendRequests, it.duelInvites)
        }
    }

    suspend fun logout() {
        session.setToken(null)
        session.setThemeJson(null)
        _user.value = null
        socket.disconnect()
        K.apply(null)
    }
}
