package com.valtavex

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.valtavex.core.audio.MusicManager
import com.valtavex.core.data.UserRepository
import com.valtavex.ui.navigation.AppNavHost
import com.valtavex.ui.theme.KelimeTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The only activity: the theme and the navigation host. A tapped notification opens it with the
 * extra "deeplink" (also while it is already open, see onNewIntent); the music plays while it is
 * in the foreground.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var users: UserRepository
    @Inject lateinit var music: MusicManager

    private var deeplink by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deeplink = intent?.getStringExtra("deeplink")
        lifecycleScope.launch { music.loadPrefs(); music.refresh() }
        setContent {
            val config by users.config.collectAsStateWithLifecycle()
            val m = config.remote.music
            LaunchedEffect(m) { music.applyRemote(m.enabled, m.track, m.duelTrack, m.volume) }
            KelimeTheme(remote = config.remote) { AppNavHost(deeplink = deeplink) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        deeplink = intent.getStringExtra("deeplink")
    }

    override fun onStart() {
        super.onStart()
        music.onForeground()
    }

    override fun onStop() {
        music.onBackground()
        super.onStop()
    }
}
