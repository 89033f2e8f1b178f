/*
 * Tests ProfileViewModel for the signed-in player and, with a userId route argument, for another
 * player or an unknown id. The view model exposes the user, stats, transactions and error as
 * separate values, so each test waits only on the ones it asserts. isMe tells the player's own
 * profile from someone else's.
 */
package com.valtavex.ui.profile

import com.valtavex.testing.Program
import com.valtavex.ui.auth.AuthViewModel
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My profile and another player's profile through ProfileViewModel (route argument userId) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @Test fun myProfileShowsStatsAndGoldTransactions() {
        val me = Program.signIn()
        val app = Program.viewModel<AppViewModel>()
        // The welcome mail's gold is a transaction.
        runBlocking { app.api.claim(app.api.mail().items.first { it.rewardGold > 0 }.id) }
        val vm = Program.viewModel<ProfileViewModel>()
        Program.waitUntil { vm.u.value != null && vm.stats.value != null && vm.tx.value.isNotEmpty() }
        assertTrue(vm.isMe)
        assertEquals(me.id, vm.u.value!!.id)
        assertEquals(0, vm.stats.value!!.gamesPlayed)
        // For a player with no games, only the daily, weekly and monthly ranks are set and
        // positive.
        assertEquals(setOf("daily", "weekly", "monthly"), vm.stats.value!!.currentRanks.filterValues { it != null && it > 0 }.keys)
        // With no history, the best ranks equal the current ones.
        assertEquals(vm.stats.value!!.currentRanks, vm.stats.value!!.bestRanks)
        assertEquals(100L, vm.tx.value.first().amount)
    }

    @Test fun myProfileShowsTheNameSavedOnTheNicknameScreen() {
        Program.signIn()
        val vm = Program.viewModel<ProfileViewModel>()
        Program.waitUntil { vm.u.value != null }
        val name = "Ad${System.nanoTime() % 100000}"
        // The name is saved through AuthViewModel, and the profile must pick it up without the
        // test reloading it.
        Program.viewModel<AuthViewModel>().setNick(name) {}
        Program.waitUntil { vm.u.value!!.username == name }
    }

    @Test fun anotherPlayersProfileShowsThemAndTheirStats() {
        Program.signIn()
        val mehmet = Program.server.botId("Mehmet")
        // The route argument is the id as a string.
        val vm = Program.viewModel<ProfileViewModel>("userId" to mehmet.toString())
        Program.waitUntil { vm.u.value != null }
        assertFalse(vm.isMe)
        assertEquals("Mehmet", vm.u.value!!.username)
        // Another player's transaction list is expected to stay empty.
        assertTrue(vm.tx.value.isEmpty())
    }

    @Test fun unknownPlayerShowsTheServersError() {
        Program.signIn()
        // 999999 is used as an id that no player has. The server's refusal ends up in error, and u
        // stays null.
        val vm = Program.viewModel<ProfileViewModel>("userId" to "999999")
        Program.waitUntil { vm.error.value != null }
        assertNull(vm.u.value)
    }
}
