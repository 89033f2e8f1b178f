/*
 * Shows SettingsScreen for a signed-in player, themed with the served remote config, and checks
 * what its taps do. A track tile sets the music track, logging out calls back only after the token
 * is gone, and the legal links open under ServerAddress.url. Links are caught by a UriHandler that
 * records each URI in opened.
 */
package com.valtavex.ui.settings

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.valtavex.core.network.ServerAddress
import com.valtavex.testing.Program
import com.valtavex.ui.theme.KelimeTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings screen's own wiring: track tiles, log out, legal links. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val compose = createComposeRule()
    /**
     * Filled in tap order by the UriHandler set in show.
     */
    private val opened = mutableListOf<String>()
    /**
     * "not yet" marks a callback that has not run, so it can be told apart from a callback that
     * found no token.
     */
    private var loggedOutWithToken: String? = "not yet"

    private fun show(): SettingsViewModel {
        Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        runBlocking { vm.users.refreshConfig() } // the served remote config, as the app loads and shows it (MainActivity)
        val links = object : UriHandler { override fun openUri(uri: String) { opened += uri } }
        compose.setContent {
            KelimeTheme(remote = vm.users.config.value.remote) {
                CompositionLocalProvider(LocalUriHandler provides links) {
                    // The token is read when onLoggedOut runs, so the stored value shows whether
                    // the session was already cleared by then.
                    SettingsScreen(onBack = {}, onLoggedOut = { loggedOutWithToken = runBlocking { vm.session.token.first() } }, vm = vm)
                }
            }
        }
        return vm
    }

    @Test fun trackTilesAreMusicManagersTracks() {
        val vm = show()
        val track = vm.music.tracks.last()
        // The last track's tile is scrolled into view and tapped, and the music track setting must
        // turn to its id.
        compose.onNodeWithText(track.name).performScrollTo().performClick()
        Program.waitUntil { runBlocking { vm.musicTrack.first() } == track.id }
    }

    @Test fun logOutReturnsOnlyOnceTheSessionIsCleared() {
        show()
        compose.onNodeWithText("Çıkış yap").performScrollTo().performClick()
        Program.waitUntil { loggedOutWithToken != "not yet" }
        assertNull(loggedOutWithToken)
    }

    @Test fun privacyAndTermsOpenOnTheServerAddressSetting() {
        show()
        compose.onNodeWithText("Gizlilik").performScrollTo().performClick()
        compose.onNodeWithText("Koşullar").performScrollTo().performClick()
        // Two taps give two URIs, in tap order, each built from ServerAddress.url.
        assertEquals(listOf("${ServerAddress.url}privacy", "${ServerAddress.url}terms"), opened)
    }
}
