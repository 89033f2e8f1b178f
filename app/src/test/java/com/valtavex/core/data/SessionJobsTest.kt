/*
 * Robolectric tests that drive the app's session flows end to end against the test server reached
 * through Program. Each test signs in or registers, gets view models from Program.viewModel, and
 * polls their state with Program.waitUntil, because the work they start finishes later on other
 * threads. Checks go through the shared AppViewModel, which exposes the user repository, session
 * store, API and socket.
 */
package com.valtavex.core.data

import com.valtavex.core.di.AppModule
import com.valtavex.core.realtime.RtEvent
import com.valtavex.testing.Program
import com.valtavex.ui.auth.AuthViewModel
import com.valtavex.ui.lives.LivesViewModel
import com.valtavex.ui.navigation.AppViewModel
import com.valtavex.ui.settings.SettingsViewModel
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session jobs of the core: sign-in, auto-login, remote config, lives, badges, logout. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    /**
     * Looked up again on every read, so tests copy it into a local when several steps must use the
     * same object.
     */
    private val app get() = Program.viewModel<AppViewModel>()

    @Test fun emailRegisterThenLogin() {
        // The nanoTime suffix gives each run an address no earlier run has registered, under the
        // reserved .invalid domain.
        val email = "kayit-${System.nanoTime()}@test.invalid"
        val reg = Program.viewModel<AuthViewModel>()
        reg.registerEmail(email, "secret12", "secret12")
        // registerEmail returns before the work ends, so the test waits for the done flag before
        // checking the signed-in user.
        Program.waitUntil { reg.s.value.done }
        assertEquals(email, app.users.user.value?.email)

        // A wrong password shows the server's own message; the right one signs in.
        runBlocking { app.session.setToken(null) }
        val login = Program.viewModel<AuthViewModel>()
        login.login(email, "yanlis1")
        // A failed login is detected by waiting for the error text to appear.
        Program.waitUntil { login.s.value.error != null }
        assertEquals("E-posta/kullanıcı adı veya şifre hatalı", login.s.value.error)
        login.login(email, "secret12")
        Program.waitUntil { login.s.value.done }
        // Success is judged by the cached token that the login stored, not by the view model
        // alone.
        assertTrue(!app.session.cachedToken.isNullOrEmpty())
    }

    @Test fun storedTokenRefreshesUserAndConnectsSocket() {
        val me = Program.signIn()
        val a = app
        // Synchronized because the collector appends on a Dispatchers.Default thread while
        // waitUntil reads on the test thread.
        val events = Collections.synchronizedList(mutableListOf<RtEvent>())
        val scope = CoroutineScope(Dispatchers.Default)
        // Collection starts before refresh so that a connected event emitted during refresh can be
        // recorded.
        scope.launch { a.socket.events.collect { events += it } }
        try {
            val u = runBlocking { a.users.refresh() }.getOrThrow()
            assertEquals(me.id, u.id)
            // The finally block stops the collector and disconnects the socket so neither outlives
            // this test.
            Program.waitUntil { events.any { it.name == "connected" } }
        } finally { scope.cancel(); a.socket.disconnect() }
    }

    @Test fun remoteConfigCachedAndReloaded() {
        Program.signIn()
        val a = app
        runBlocking { a.users.refreshConfig() }
        // After refreshConfig, duelTrack holds "ahsap2", the server's value.
        assertEquals("ahsap2", a.users.config.value.remote.music.duelTrack)
        // A later start reads the cached remote part before the server answers.
        val later = UserRepository(a.api, a.session, a.socket, AppModule.json())
        // Before the cache is read, it still holds the default "auto".
        assertEquals("auto", later.config.value.remote.music.duelTrack)
        runBlocking { later.loadCachedConfig() }
        assertEquals("ahsap2", later.config.value.remote.music.duelTrack)
    }

    @Test fun livesCountdownRefresh() {
        val me = Program.signIn()
        Program.server.setLives(me.id, 2)
        val vm = Program.viewModel<LivesViewModel>()
        // Waits until the view model has loaded the count that was set to 2 on the server.
        Program.waitUntil { vm.users.lives.value?.current == 2 }
        val l = vm.users.lives.value!!
        // A positive nextInSeconds and livesAt show that a countdown and its time stamp were
        // recorded.
        assertTrue(l.nextInSeconds > 0)
        assertTrue(vm.users.livesAt > 0)
    }

    @Test fun badgeCountersFollowTheServerWithTheirThrottle() {
        Program.signIn()
        val a = app
        // force = true gets past the throttle, so this first read reaches the server.
        runBlocking { a.users.refreshBadges(force = true) }
        // A new account gets two unread mails, a message, a friend request and a duel invite.
        assertEquals(Badges(mail = 2, messages = 1, friendRequests = 1, duelInvites = 1), a.users.badges.value)
        runBlocking { a.api.acceptFriend(a.api.friendRequests().incoming.single().id) }
        // Without force the throttle keeps the old value, so friendRequests stays 1 after the
        // request was accepted.
        runBlocking { a.users.refreshBadges() }
        assertEquals(1, a.users.badges.value.friendRequests)
        // A forced refresh reads the server again and sees 0.
        runBlocking { a.users.refreshBadges(force = true) }
        assertEquals(0, a.users.badges.value.friendRequests)
    }

    @Test fun logoutClearsTheSession() {
        Program.signIn()
        val vm = Program.viewModel<SettingsViewModel>()
        var done = false
        // logout reports completion only through this callback, so the flag is what waitUntil
        // polls.
        vm.logout { done = true }
        Program.waitUntil { done }
        val a = app
        assertNull(a.session.cachedToken)
        // The stored token flow must be cleared as well as the cached copy.
        assertNull(runBlocking { a.session.token.first() })
        assertNull(a.users.user.value)
    }
}
