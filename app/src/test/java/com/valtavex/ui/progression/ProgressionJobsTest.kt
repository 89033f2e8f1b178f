/*
 * Tests ProgressionViewModel's quests, achievements, login streak and themes against
 * Program.server. Progress is made through the API first, mostly by winGames, which starts
 * category games and answers each one correctly. The view model is built afterwards and awaited on
 * its ProgUi state. Theme jobs run on the main looper through onMain or are awaited as Jobs, so
 * their colour writes finish inside the test.
 */
package com.valtavex.ui.progression

import com.valtavex.core.model.GuessBody
import com.valtavex.core.model.ModeStartBody
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import com.valtavex.ui.theme.K
import com.valtavex.ui.theme.luminance
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Quests, achievements, the login streak and themes through ProgressionViewModel against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProgressionJobsTest {
    /**
     * lazy, so the AppViewModel is built only when first used, after the test's signIn.
     */
    private val app by lazy { Program.viewModel<AppViewModel>() }

    private fun vm() = Program.viewModel<ProgressionViewModel>()
    /**
     * Polls the view model's current ui state until cond holds.
     */
    private fun ProgressionViewModel.await(cond: (ProgUi) -> Boolean) = Program.waitUntil { cond(ui.value) }

    /** Runs [block] on the main looper, as the screen's coroutine scope does, and waits for it. */
    private fun <T> onMain(block: suspend () -> T): T {
        // r and done are set only after block returns, so the wait ends with the block's result.
        var r: T? = null
        var done = false
        // MainScope runs on the main dispatcher, which is the main looper under Robolectric.
        MainScope().launch { r = block(); done = true }
        Program.waitUntil { done }
        // The cast is unchecked because r is declared nullable; a nullable T can come back as
        // null.
        @Suppress("UNCHECKED_CAST") return r as T
    }

    /** Loads the themes and waits for the active one's colours to be stored (a write left running would outlive the test). */
    private fun loadThemes(vm: ProgressionViewModel) {
        // refresh returns its Job, so the wait covers the whole load, including storing the active
        // colours.
        val job = vm.themes.refresh()
        Program.waitUntil { job.isCompleted }
        assertTrue(vm.themes.themes.value.isNotEmpty())
    }

    /** Wins [n] word games on the stand-in (the "win3" quest counts them). */
    private fun winGames(n: Int) = runBlocking {
        repeat(n) {
            // Each round starts a category game with a default body and sends the server's answer,
            // which counts as a win.
            val s = app.api.startMode("category", ModeStartBody()).session
            app.api.guess(s.id, GuessBody(Program.server.answer(s.id)))
        }
    }

    @Test fun weeklyQuestsLoadWithProgress() {
        Program.signIn()
        winGames(1)
        val vm = vm()
        vm.await { it.quests != null }
        val win = vm.ui.value.quests!!.items.single { it.id == "win3" }
        // After one win, progress is 1 and the quest is not done;
        // finishedQuestIsClaimedWithItsReward wins three games before claiming.
        assertEquals(1, win.progress)
        assertFalse(win.done)
    }

    @Test fun finishedQuestIsClaimedWithItsReward() {
        Program.signIn()
        winGames(3)
        val vm = vm()
        vm.await { it.quests != null }
        // Gold before the claim, read from the server, so the 300 added can be checked.
        val gold = runBlocking { app.api.me().user.gold }
        vm.claimQuest("win3")
        vm.await { q -> q.questClaimed != null && q.quests!!.items.single { it.id == "win3" }.claimed }
        assertEquals(300, vm.ui.value.questClaimed!!.reward.gold)
        // The claim must also reach app.users, the shared user state, and not only this view
        // model's ui.
        Program.waitUntil { app.users.user.value!!.gold == gold + 300 }
        vm.dismissQuestClaim()
        assertEquals(null, vm.ui.value.questClaimed)
    }

    @Test fun unfinishedQuestIsRefusedWithAToast() {
        Program.signIn()
        val vm = vm()
        vm.await { it.quests != null }
        // No duel has been played, so the claim for duel1 is refused.
        vm.claimQuest("duel1")
        vm.await { it.toast != null }
        assertEquals(null, vm.ui.value.questClaimed)
        assertFalse(vm.ui.value.quests!!.items.single { it.id == "duel1" }.claimed)
    }

    @Test fun questsFollowTheLiveUpdate() {
        val me = Program.signIn()
        // The user is refreshed, and the server is polled until it reports the player online, so
        // the wins happen while the player is online.
        runBlocking { app.users.refresh() }
        Program.waitUntil { runBlocking { app.api.user(me.id).user.online } }
        winGames(3)
        val vm = vm()
        vm.await { q -> q.quests?.items?.single { it.id == "win3" }?.done == true }
        // Claimed outside this ViewModel: only the server's quests:update tells it.
        runBlocking { app.api.claimQuest("win3") }
        vm.await { q -> q.quests!!.items.single { it.id == "win3" }.claimed }
    }

    @Test fun achievementsShowWhatIsEarned() {
        Program.signIn()
        winGames(1)
        val vm = vm()
        // The test waits for loading to end rather than for a field, because achievements is a
        // list.
        vm.await { !it.loading }
        val a = vm.ui.value.achievements.associate { it.code to it.earned }
        assertEquals(true, a["first_win"])
        assertEquals(false, a["ten_wins"])
    }

    @Test fun dailyStreakIsClaimedOnce() {
        Program.signIn()
        val vm = vm()
        vm.await { it.streak != null }
        assertFalse(vm.ui.value.streak!!.claimedToday)
        vm.claimStreak()
        vm.await { it.claim != null && it.streak!!.claimedToday }
        // The first claim gives 50 gold and a streak of 1.
        assertEquals(50, vm.ui.value.claim!!.reward.gold)
        assertEquals(1, vm.ui.value.streak!!.streak)
        assertEquals(0, vm.ui.value.streak!!.todayIndex)  // today is still the cycle's first day
        vm.dismissClaim()
        // A second claim on the same day is refused with a toast, and no claim comes back after
        // the dismiss.
        vm.claimStreak()
        vm.await { it.toast == "Bugünkü ödülü zaten aldın" }
        assertFalse(vm.ui.value.claiming)
        assertEquals(null, vm.ui.value.claim)
    }

    @Test fun themesAreListedWithTheActiveOne() {
        Program.signIn()
        val vm = vm()
        loadThemes(vm)
        assertEquals("default", vm.themes.active.value)
        assertTrue(vm.themes.themes.value.single { it.id == "default" }.owned)
    }

    @Test fun previewShowsAThemeAndRevertRestoresTheActiveOne() {
        Program.signIn()
        val vm = vm()
        loadThemes(vm)
        // K holds the current theme colours globally, so preview and revertPreview change
        // K.primary directly.
        val before = K.primary
        vm.themes.preview(vm.themes.themes.value.single { it.id == "ocean" })
        assertNotEquals(before, K.primary)
        vm.themes.revertPreview()
        assertEquals(before, K.primary)
        // the sunny theme's bg (the light keys' letters) and surface (white and gold text) are dark under its light text
        vm.themes.preview(vm.themes.themes.value.single { it.id == "sunny" })
        // Dark here means luminance under 0.2, and light text means luminance over 0.5.
        assertTrue(luminance(K.bg) < 0.2f && luminance(K.surface) < 0.2f && luminance(K.text) > 0.5f)
    }

    @Test fun lockedThemeIsBoughtWithGoldAndBecomesActive() {
        Program.signIn()
        val vm = vm()
        loadThemes(vm)
        val ocean = vm.themes.themes.value.single { it.id == "ocean" }
        // select suspends and returns a Result; success means the locked theme was bought and
        // applied.
        assertTrue(onMain { vm.themes.select(ocean) }.isSuccess)
        assertEquals("ocean", vm.themes.active.value)
        assertTrue(vm.themes.themes.value.single { it.id == "ocean" }.owned)
        // Gold after the purchase, as the server stores it.
        assertEquals(200L, runBlocking { app.api.me().user.gold })
    }

    @Test fun ownedThemeIsSelectedAgain() {
        Program.signIn()
        val vm = vm()
        loadThemes(vm)
        // Buying ocean first leaves default owned but not active, so applyTheme has something to
        // switch back to.
        onMain { vm.themes.select(vm.themes.themes.value.single { it.id == "ocean" }) }
        vm.applyTheme(vm.themes.themes.value.single { it.id == "default" })
        vm.await { it.toast == "Tema uygulandı ✨" }
        assertEquals("default", vm.themes.active.value)
    }

    @Test fun themeWithoutEnoughGoldIsRefused() {
        val me = Program.signIn()
        // 10 gold is too little for sunny, so select fails and default stays active.
        Program.server.setGold(me.id, 10)
        val vm = vm()
        loadThemes(vm)
        val r = onMain { vm.themes.select(vm.themes.themes.value.single { it.id == "sunny" }) }
        assertTrue(r.isFailure)
        assertEquals("default", vm.themes.active.value)
    }
}
