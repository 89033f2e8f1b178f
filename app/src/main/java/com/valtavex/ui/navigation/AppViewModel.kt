package com.valtavex.ui.navigation

import androidx.lifecycle.ViewModel
import com.valtavex.core.audio.MusicManager
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.SessionStore
import com.valtavex.core.data.ThemeManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.network.Api
import com.valtavex.core.realtime.SocketManager
import com.valtavex.core.update.UpdateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

@HiltViewModel
class AppViewModel @Inject constructor(
    val session: SessionStore,
    val users: UserRepository,
    val sound: SoundManager,
    val music: MusicManager,
    val socket: SocketManager,
    val updates: UpdateManager,
    val api: Api,
    val themes: ThemeManager,
) : ViewModel() {

    // Boot progress: 0..1 + a status line while the start destination resolves
    // (settings, theme, session, version check).
    val bootProgress = MutableStateFlow(0f)
    val bootStatus = MutableStateFlow("Başlatılıyor…")

    /**
     * Reports boot stages through bootProgress/bootStatus and returns HOME or AUTH. Progress only
     * moves forward, and the 0.75 theme stage is skipped when the destination is AUTH.
     */
    suspend fun startDestination(): String {
        fun stage(p: Float, s: String) { bootProgress.value = p; bootStatus.value = s }
        stage(0.08f, "Ayarlar yükleniyor…")
        sound.setEnabled(session.soundOn.first())
        themes.loadCached()
        users.loadCachedConfig()

        stage(0.25f, "Oturum kontrol ediliyor…")
        val t = session.token.first()
        // refresh() runs only when a token is stored, because && stops at a null token.
        val loggedIn = t != null && users.refresh().isSuccess
        // Without a token the user always lands on auth; with one, a failed refresh
        // still goes home if a cached user exists or the token is empty.
        val dest = when { loggedIn -> Routes.HOME; t != null && (users.user.value != null || t.isEmpty()) -> Routes.HOME; else -> Routes.AUTH }

        stage(0.55f, "Sunucu ayarları alınıyor…")
        // Runs for both destinations, before the theme and update steps.
        users.refreshConfig()

        // Fetch the server's active theme before landing on home.
        if (dest == Routes.HOME) { stage(0.75f, "Tema hazırlanıyor…"); themes.refresh() }

        stage(0.9f, "Güncellemeler kontrol ediliyor…")
        // Check for a newer release.
        updates.check()

        stage(1f, "Hazır!")
        // Keeps the 1f "Hazır!" state visible for 350 ms before the caller navigates.
        delay(350)
        return dest
    }
}
