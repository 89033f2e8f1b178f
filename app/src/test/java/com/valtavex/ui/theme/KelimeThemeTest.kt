/*
 * Checks that KelimeTheme passes the RemoteConfig it is given down through LocalRemote and builds
 * its Material colours from the map last given to K.apply. The content copies each value out of
 * the composition into local variables, and the asserts read them only after the composition has
 * settled.
 */
package com.valtavex.ui.theme

import android.app.Application
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import com.valtavex.core.model.RemoteConfig
import com.valtavex.core.model.RemoteEffects
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric runs the composition on the JVM, and the plain Application keeps the app's own
 * Application class out of the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KelimeThemeTest {
    @get:Rule val compose = createComposeRule()

    @After fun reset() = K.apply(null)

    @Test fun themeHandsRemoteDownAndFollowsAppliedColours() {
        val remote = RemoteConfig(effects = RemoteEffects(confetti = false))
        K.apply(mapOf("primary" to "#00FF00"))
        var seen: RemoteConfig? = null
        var primary: Color? = null
        var content: Color? = null
        var dialog: Color? = null
        compose.setContent {
            KelimeTheme(remote) {
                seen = LocalRemote.current
                primary = MaterialTheme.colorScheme.primary
                content = LocalContentColor.current
                dialog = MaterialTheme.colorScheme.surfaceContainerHigh
            }
        }
        // The captured variables are written only when the content runs, so reading them before
        // this would see the nulls they start with.
        compose.waitForIdle()
        assertSame(remote, seen)
        // The six-digit "#00FF00" given to K.apply is expected back with full alpha added, as
        // 0xFF00FF00.
        assertEquals(Color(0xFF00FF00), primary)
        // An Icon with no tint takes the light text colour.
        assertEquals(K.text, content)
        // A dialog's container is the theme's surface, under its K.text.
        assertEquals(K.surface, dialog)
    }
}
