/*
 * Loads rankings through LeaderboardViewModel from Program.server and checks the period, the
 * user's own row, the period rewards and the error for an unknown period. The ViewModel opens on
 * the daily ranking by itself, and load switches period. When two loads overlap, only the last
 * one's data and period must remain.
 */
package com.valtavex.ui.leaderboard

import com.valtavex.testing.Program
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rankings through LeaderboardViewModel against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardJobsTest {
    @Test fun dailyRankingOpensWithMyRank() {
        val me = Program.signIn()
        val vm = Program.viewModel<LeaderboardViewModel>()
        Program.waitUntil { vm.data.value != null }
        val d = vm.data.value!!
        assertEquals("daily", d.periodType)
        assertEquals(me.id, d.me!!.userId)
        // The user's row in items must carry the same rank as the separate me entry.
        assertTrue(d.items.any { it.userId == me.id && it.rank == d.me!!.rank })
    }

    @Test fun switchingPeriodKeepsOnlyTheLastChosen() {
        val me = Program.signIn()
        // points won 40 days ago are in the total score but in no period's list
        synchronized(Program.server.world) { Program.server.world.player(me.id).apply { score = 1000; dailyScore[java.time.LocalDate.now().minusDays(40).toString()] = 1000 } }
        val vm = Program.viewModel<LeaderboardViewModel>()
        vm.load("weekly")
        // Called straight after weekly, so a weekly reply that arrives late must not replace the
        // monthly data.
        vm.load("monthly")
        Program.waitUntil { !vm.loading.value && vm.data.value?.periodType == "monthly" }
        assertEquals("monthly", vm.data.value!!.periodType)
        assertEquals("monthly", vm.period.value)
        assertEquals(0L, vm.data.value!!.me!!.score)
    }

    @Test fun periodRewardsComeWithTheRanking() {
        Program.signIn()
        val vm = Program.viewModel<LeaderboardViewModel>()
        vm.load("weekly")
        Program.waitUntil { vm.data.value?.periodType == "weekly" }
        // The weekly ranking comes with two reward rows, 500 then 250 gold.
        assertEquals(listOf(500, 250), vm.data.value!!.rewards.map { it.gold })
    }

    @Test fun unknownPeriodShowsTheError() {
        Program.signIn()
        val vm = Program.viewModel<LeaderboardViewModel>()
        vm.load("yearly")
        Program.waitUntil { vm.error.value != null }
        assertEquals("Geçersiz dönem", vm.error.value)
    }
}
