/*
 * Tests SettingsViewModel's jobs: sound, music, notifications, linking a guest to e-mail, the
 * support unread count, the update check and install, and logout, plus account deletion through
 * PartyViewModel. Most jobs return a Job that done waits for. Results are then read both from the
 * view model's flows and from Program.server's world, to show that the change reached the server.
 * The install paths use Robolectric shadows to see which activity was started.
 */
package com.valtavex.ui.settings

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.valtavex.core.model.AnonBody
import com.valtavex.core.update.UpdateState
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import com.valtavex.ui.support.SupportViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.GameServer

/** The settings jobs through SettingsViewModel as the program's component builds it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Reads the server's record for a player; getValue throws if the id is gone.
     */
    private fun player(id: Long) = Program.server.world.players.getValue(id)
    /**
     * Waits for a Job returned by a settings call.
     */
    private fun done(job: kotlinx.coroutines.Job) = Program.waitUntil { job.isCompleted }

    @Test fun soundOff() {
        val me = Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        // The local setting and the server's player record must both be off.
        done(vm.setSound(false))
        assertFalse(runBlocking { vm.soundOn.first() })
        assertFalse(player(me.id).sound)
    }

    @Test fun musicOffThenPickATrackOfMusicManager() {
        val me = Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        done(vm.setMusic(false))
        assertFalse(vm.music.enabled)
        assertFalse(player(me.id).music)
        // The screen offers "auto" and MusicManager's own tracks; a pick previews it and turns music on.
        val pick = vm.music.tracks.last().id
        // The pick must reach the stored track and the track MusicManager resolves, and it must
        // turn music on even though music was just turned off.
        vm.pickTrack(pick)
        Program.waitUntil { runBlocking { vm.musicTrack.first() } == pick }
        assertEquals(pick, vm.music.resolve().id)
        assertTrue(vm.music.enabled)
    }

    @Test fun notificationsOffTellsTheServer() {
        val me = Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        // setNotif takes a Context as well as the flag.
        done(vm.setNotif(ctx, false))
        assertFalse(runBlocking { vm.notifOn.first() })
        assertFalse(player(me.id).notifications)
    }

    @Test fun guestLinksToEmail() {
        val app = Program.viewModel<AppViewModel>()
        runBlocking {
            // nanoTime gives each run a new guest id, and the returned token and user are stored
            // by hand before the view model is built.
            val r = app.api.anonymous(AnonBody("guest-${System.nanoTime()}"))
            app.session.setToken(r.token); app.users.set(r.user)
        }
        val vm = Program.viewModel<SettingsViewModel>()
        // a guest is shown as "Misafir hesabı" with the link offer, an e-mail account after linking
        assertEquals("anonymous", vm.users.user.value?.authProvider)
        // Mixed case with surrounding spaces: the stored e-mail is expected trimmed and
        // lowercased, and the provider changes from anonymous to local.
        val email = "Guest${System.nanoTime()}@Test.invalid"
        done(vm.linkEmail(" $email ", "secret12"))
        assertEquals(true, vm.linkMsg.value?.first)
        assertEquals(email.lowercase(), vm.users.user.value?.email)
        assertEquals("local", vm.users.user.value?.authProvider)
    }

    @Test fun linkingAnEmailTakenByAnotherAccountShowsTheServerMessage() {
        // The first signIn only supplies an account whose e-mail is taken; the second signIn is
        // the player who tries to link that e-mail.
        val other = Program.signIn()
        val taken = player(other.id).email!!
        Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        done(vm.linkEmail(taken, "secret12"))
        // linkMsg pairs a success flag with a message, and a failure carries the server's text.
        assertEquals(false to "Bu e-posta zaten kayıtlı", vm.linkMsg.value)
    }

    @Test fun supportUnreadCount() {
        Program.signIn()
        val support = Program.viewModel<SupportViewModel>()
        // One ticket is created through SupportViewModel before SettingsViewModel counts the
        // unread ones.
        done(support.create(ctx, "Konu", "bug", "Bir sorun var", null))
        val vm = Program.viewModel<SettingsViewModel>()
        done(vm.refreshSupport())
        assertEquals(1, vm.supportUnread.value)
    }

    @Test fun manualUpdateCheckThenDownloadAndInstall() {
        Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        val updates = Program.viewModel<AppViewModel>().updates
        val check = vm.checkUpdates()
        Program.waitUntil { updates.state.value is UpdateState.Available }
        // The screen's message waits 400 ms after the check: an offered update leaves no message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        done(check)
        val offered = updates.state.value as UpdateState.Available
        assertNull(vm.updateMsg.value)
        // Downloads the offered version; afterwards the state must be ReadyToInstall, holding the
        // served APK bytes.
        runBlocking { updates.download(offered.version, offered.mandatory) }
        val ready = updates.state.value as UpdateState.ReadyToInstall
        assertTrue(ready.file.readBytes().contentEquals(GameServer.APK))
        // Without the install permission the system page for it opens instead of the installer.
        assertFalse(updates.install(ready.file))
        // The first started activity is the permission page, read from the application context's
        // shadow.
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity.action)
        // With the permission granted, install returns true and starts a view intent typed as an
        // APK.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        assertTrue(updates.install(ready.file))
        val install = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test fun logoutCallsBackAfterTheSessionIsCleared() {
        Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        // "unset" tells a callback that has not run from one that read a null token.
        var tokenAtCallback: String? = "unset"
        vm.logout { tokenAtCallback = runBlocking { vm.session.token.first() } }
        Program.waitUntil { tokenAtCallback != "unset" }
        assertNull(tokenAtCallback)
        assertNull(vm.users.user.value)
    }

    @Test fun deleteAccountFromSettings() {
        // SettingsScreen's DeleteAccountDialog deletes through PartyViewModel, then returns to auth.
        val me = Program.signIn()
        val vm = Program.viewModel<com.valtavex.ui.party.PartyViewModel>()
        var deleted = false
        // A wrong password comes first: the toast is shown and the callback is not called.
        vm.deleteAccount("wrong1", null, "test") { deleted = true }
        Program.waitUntil { vm.ui.value.toast != null }
        assertEquals("Şifre hatalı", vm.ui.value.toast)
        assertFalse(deleted)
        vm.deleteAccount("secret12", null, "test") { deleted = true }
        Program.waitUntil { deleted }
        // The correct password removes the player from the server and clears the shared user.
        assertFalse(Program.server.world.players.containsKey(me.id))
        assertNull(Program.viewModel<AppViewModel>().users.user.value)
    }
}
