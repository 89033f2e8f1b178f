/*
 * Exercises GrowthViewModel's season pass, piggy bank, trio, collection and referral jobs, plus
 * PartyViewModel's season history, against Program.server. Tests first set the player's season
 * points, piggy or gold in the server world under its lock. They then call a load or action and
 * poll ui until the reply lands. Gold checks read the users store's user, so they also confirm the
 * client refreshed its copy after each reward or purchase.
 */
package com.valtavex.ui.growth

import com.valtavex.MainActivity
import com.valtavex.testing.Program
import com.valtavex.ui.party.PartyViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GrowthJobsTest {
    /**
     * A getter, so each use builds a fresh MainActivity for the calls that need one.
     */
    private val activity get() = Robolectric.buildActivity(MainActivity::class.java).get()
    private fun growth() = Program.viewModel<GrowthViewModel>()
    /**
     * Both helpers write the player record while holding the world's lock, as the other tests do.
     */
    private fun seasonPoints(userId: Long, n: Int) = synchronized(Program.server.world) { Program.server.world.player(userId).seasonPoints = n }
    private fun piggy(userId: Long, n: Int) = synchronized(Program.server.world) { Program.server.world.player(userId).piggy = n }

    @Test fun seasonShowsTiersPointsAndTopPlayers() {
        val me = Program.signIn()
        // 250 points put the player at tier 2 of the 30 tiers.
        seasonPoints(me.id, 250)
        val vm = growth()
        vm.loadSeason()
        Program.waitUntil { vm.ui.value.season != null && vm.ui.value.seasonTop.isNotEmpty() }
        val s = vm.ui.value.season!!
        assertEquals(250, s.points); assertEquals(2, s.tier); assertEquals(30, s.tiers.size)
    }

    @Test fun claimsAFreeTierRewardAndPremiumNeedsThePass() {
        val me = Program.signIn()
        // 100 points are enough for tier 1's free reward.
        seasonPoints(me.id, 100)
        val vm = growth()
        vm.loadSeason(); Program.waitUntil { vm.ui.value.season != null }
        val gold = vm.users.user.value!!.gold
        // Tiers are claimed by number starting at 1, while the list below holds tier 1 at index 0.
        vm.claimSeason(1, "free")
        Program.waitUntil { vm.ui.value.season!!.tiers[0].freeClaimed }
        assertEquals("Kademe 1 ödülü!", vm.ui.value.reward!!.first)
        // The free tier-1 reward adds 50 gold.
        assertEquals(gold + 50, vm.users.user.value!!.gold)
        vm.claimSeason(1, "premium")
        Program.waitUntil { vm.ui.value.toast != null }
        assertEquals("Premium geçit gerekli", vm.ui.value.toast)
        // busy returns to null after the refused premium claim, so the tier is not left waiting.
        assertEquals(null, vm.ui.value.busy)
    }

    @Test fun buysThePremiumPassWithGold() {
        val me = Program.signIn()
        // The player has 1500 gold before and 500 after, so the pass costs 1000.
        Program.server.setGold(me.id, 1500)
        val vm = growth()
        vm.loadSeason(); Program.waitUntil { vm.ui.value.season != null }
        vm.buyPremium(activity)
        Program.waitUntil { vm.ui.value.season!!.premium }
        assertEquals(500L, vm.users.user.value!!.gold)
    }

    @Test fun seasonHistoryListsPastSeasons() {
        Program.signIn()
        val vm = Program.viewModel<PartyViewModel>()
        vm.loadHistory()
        Program.waitUntil { vm.ui.value.history != null }
        assertTrue(vm.ui.value.history!!.archive.isNotEmpty())
    }

    @Test fun breaksThePiggyBankWithGold() {
        val me = Program.signIn()
        // The piggy holds 800, above the 500 threshold the next test hits.
        Program.server.setGold(me.id, 1000); piggy(me.id, 800)
        val vm = growth()
        vm.loadPiggy(); Program.waitUntil { vm.ui.value.piggy != null }
        assertTrue(vm.ui.value.piggy!!.canOpen)
        vm.openPiggy(activity)
        Program.waitUntil { vm.ui.value.reward != null && vm.ui.value.piggy!!.gold == 0 }
        assertEquals(800, vm.ui.value.reward!!.second.gold)
        // Opening costs 300 gold and pays out the 800 inside: 1000 - 300 + 800 = 1500.
        assertEquals(1000L - 300 + 800, vm.users.user.value!!.gold)
    }

    @Test fun aPiggyBelowItsThresholdDoesNotOpen() {
        val me = Program.signIn()
        piggy(me.id, 100)
        val vm = growth()
        vm.loadPiggy(); Program.waitUntil { vm.ui.value.piggy != null }
        vm.openPiggy(activity)
        Program.waitUntil { vm.ui.value.toast != null }
        assertEquals("Kumbara en az 500 altın olunca açılır", vm.ui.value.toast)
    }

    @Test fun trioShowsTodaysThreeWordsAndTheCombo() {
        Program.signIn()
        val vm = growth()
        vm.loadTrio()
        Program.waitUntil { vm.ui.value.trio != null }
        // Exactly three slots, numbered 1 to 3 in order.
        assertEquals(listOf(1, 2, 3), vm.ui.value.trio!!.slots.map { it.slot })
    }

    @Test fun collectionOpensACategorysWords() {
        Program.signIn()
        val vm = growth()
        vm.loadCollection(); Program.waitUntil { vm.ui.value.collection != null }
        val c = vm.ui.value.collection!!
        assertTrue(c.tiers.isNotEmpty())
        val cat = c.categories.first()
        vm.loadWords(cat.category)
        Program.waitUntil { vm.ui.value.words[cat.category] != null }
        // The category's words list has as many entries as its reported total.
        assertEquals(cat.total, vm.ui.value.words[cat.category]!!.size)
    }

    @Test fun entersAFriendsReferralCode() {
        // The first sign-in makes the friend whose code is used. The second makes the current user
        // the one who enters it.
        val friend = Program.signIn()
        Program.signIn()
        val vm = growth()
        vm.loadReferral(); Program.waitUntil { vm.ui.value.referral != null }
        assertTrue(vm.ui.value.referral!!.canEnter)
        val gold = vm.users.user.value!!.gold
        // Surrounding spaces and lower case are accepted, matching the KLM-prefixed code the
        // referral screen copies.
        vm.enterCode(" klm${friend.id} ")
        Program.waitUntil { vm.ui.value.referral?.entered == true }
        assertEquals("Hoş geldin hediyesi!", vm.ui.value.reward!!.first)
        // Entering a friend's code pays 250 gold. canEnter turns false afterwards, so a second
        // code cannot be entered.
        assertEquals(gold + 250, vm.users.user.value!!.gold)
        assertFalse(vm.ui.value.referral!!.canEnter)
    }

    @Test fun aWrongReferralCodeShowsWhy() {
        Program.signIn()
        val vm = growth()
        // enterCode works without loadReferral first. A rejected code comes back as a toast and
        // clears busy.
        vm.enterCode("NOPE")
        Program.waitUntil { vm.ui.value.toast != null }
        assertEquals("Geçersiz davet kodu", vm.ui.value.toast)
        assertEquals(null, vm.ui.value.busy)
    }
}
