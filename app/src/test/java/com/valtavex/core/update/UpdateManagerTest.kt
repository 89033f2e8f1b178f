/*
 * Checks the app's update flow from check() through download() to install(), against the test game
 * server. Each step reads the state the one before it left, so the calls must run in this order.
 * install() first returns false and opens the unknown-sources settings page. Once Robolectric
 * allows package installs, it starts an APK view intent through the app's file provider.
 */
package com.valtavex.core.update

import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.valtavex.KelimeApp
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    @Test fun checkDownloadAndInstall() {
        Program.signIn()
        val um = Program.viewModel<AppViewModel>().updates
        val ctx = ApplicationProvider.getApplicationContext<KelimeApp>()
        runBlocking { um.check() }
        val offer = um.state.value as UpdateState.Available
        assertEquals("1.15.0", offer.version.versionName)

        runBlocking { um.download(offer.version, offer.mandatory) }
        val ready = um.state.value as UpdateState.ReadyToInstall
        // The download is expected to land in a folder named "updates", so the install step gets a
        // real, non-empty file.
        assertEquals("updates", ready.file.parentFile!!.name)
        assertTrue(ready.file.length() > 0)

        // Without the install-unknown-apps permission the settings page opens instead.
        val app = shadowOf(ctx)
        assertFalse(um.install(ready.file))
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, app.nextStartedActivity.action)

        // From here on, Robolectric's package manager reports that installs may be requested, so
        // the second install() takes the other branch.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        assertTrue(um.install(ready.file))
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("${ctx.packageName}.fileprovider", install.data!!.authority)
    }
}
