/*
 * Keeps session and settings values in one Preferences DataStore and exposes each as a Flow.
 * Missing keys fall back to defaults: sound, notifications and music default to true, and the
 * music track defaults to "auto". Setters suspend and route their writes through the private edit
 * on IO. The token is also mirrored in memory for synchronous reads. The install key is created
 * lazily the first time it is asked for.
 */
package com.valtavex.core.data

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The delegate yields one DataStore for this file name, and every read and write in SessionStore
 * goes through it.
 */
internal val Context.ds: DataStore<Preferences> by preferencesDataStore(name = "kelime_session")

@Singleton
class SessionStore @Inject constructor(@ApplicationContext private val ctx: Context) {
    private val TOKEN = stringPreferencesKey("token")
    private val SOUND = booleanPreferencesKey("sound")
    private val REMOTE = stringPreferencesKey("remote_config")
    private val NOTIF = booleanPreferencesKey("notif")
    private val TUT = longPreferencesKey("tutorial_seen_uid")
    // Token read once at construction so it can be used synchronously
    @Volatile var cachedToken: String? = runBlocking { ctx.ds.data.first()[TOKEN] }
        private set
    val token = ctx.ds.data.map { it[TOKEN] }
    val soundOn = ctx.ds.data.map { it[SOUND] ?: true }
    val remoteJson = ctx.ds.data.map { it[REMOTE] }
    val notifOn = ctx.ds.data.map { it[NOTIF] ?: true }
    private val MUSIC = booleanPreferencesKey("music")
    private val MUSIC_TRACK = stringPreferencesKey("music_track")
    val musicOn = ctx.ds.data.map { it[MUSIC] ?: true }
    val musicTrack = ctx.ds.data.map { it[MUSIC_TRACK] ?: "auto" }
    private val THEME = stringPreferencesKey("theme_colors")
    val themeJson = ctx.ds.data.map { it[THEME] }
    /** DataStore runs an edit's block in the caller's context: on IO it never waits for the main thread. */
    private suspend fun edit(block: (MutablePreferences) -> Unit) = withContext(Dispatchers.IO) { ctx.ds.edit(block) }

    // The cached value changes before the disk write, so synchronous readers see the new token
    // while the edit is still pending. Passing null removes the key, so the token flow emits null.
    suspend fun setToken(t: String?) { cachedToken = t; edit { if (t == null) it.remove(TOKEN) else it[TOKEN] = t } }
    suspend fun setSound(on: Boolean) { edit { it[SOUND] = on } }
    suspend fun setRemoteJson(j: String) { edit { it[REMOTE] = j } }
    suspend fun setNotif(on: Boolean) { edit { it[NOTIF] = on } }
    suspend fun setMusic(on: Boolean) { edit { it[MUSIC] = on } }
    suspend fun setMusicTrack(t: String) { edit { it[MUSIC_TRACK] = t } }
    // Null removes the key, so themeJson emits null rather than an empty string.
    suspend fun setThemeJson(j: String?) { edit { if (j == null) it.remove(THEME) else it[THEME] = j } }

    // Stable per-install key, generated and stored on first use
    private val ANON = stringPreferencesKey("anon_key")
    // A stored key is returned as is. Otherwise 36 random bytes are encoded URL-safe without
    // padding, giving 48 characters, which are saved and returned.
    suspend fun anonKey(): String {
        ctx.ds.data.first()[ANON]?.let { return it }
        val b = ByteArray(36); SecureRandom().nextBytes(b)
        val k = Base64.encodeToString(b, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        edit { it[ANON] = k }; return k
    }
    // Id of the user who has seen the tutorial on this device
    val tutorialSeenLocally = ctx.ds.data.map { it[TUT] }
    // Only one uid is kept, so each call replaces the previous one.
    suspend fun setTutorialSeen(uid: Long) { edit { it[TUT] = uid } }
}
