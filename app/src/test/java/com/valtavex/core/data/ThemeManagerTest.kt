/*
 * Checks that buying a remote theme and refreshing the theme manager marks it active, applies its
 * primary colour to K.primary and stores the theme JSON in the session.
 */
package com.valtavex.core.data

import androidx.compose.ui.graphics.Color
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import com.valtavex.ui.theme.K
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeManagerTest {
    /**
     * Runs after each test, since the test below leaves K.primary changed.
     */
    @After fun resetColours() = K.apply(null)

    @Test fun activeRemoteThemeIsAppliedAndCached() {
        val me = Program.signIn()
        val app = Program.viewModel<AppViewModel>()
        // Gives the user enough gold for buyTheme to succeed.
        Program.server.setGold(me.id, 1000)
        runBlocking { app.api.buyTheme("ocean") }
        // refresh is not awaited, so the next line polls until the theme JSON has been stored.
        app.themes.refresh()
        Program.waitUntil { runBlocking { app.session.themeJson.first() } != null }
        assertEquals("ocean", app.themes.active.value)
        // The ARGB value is opaque 0E A5 E9, the same colour as "#0EA5E9" in the stored JSON.
        assertEquals(Color(0xFF0EA5E9), K.primary)
        assertTrue(runBlocking { app.session.themeJson.first() }!!.contains("#0EA5E9"))
    }
}
