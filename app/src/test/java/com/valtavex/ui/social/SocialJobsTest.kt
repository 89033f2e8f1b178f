/*
 * Exercises SocialViewModel's challenge, tournament, cosmetic and VIP jobs against Program.server.
 * Each test signs in, calls a view-model method and polls ui with Program.waitUntil until the
 * expected list, toast or busy == null appears. Gold is read back through AppViewModel's user
 * flow. The asserted balances show that a new account starts at 500 gold, so every cost or reward
 * can be checked as plain arithmetic. Second players come from Peers, which signs requests as
 * another token and then switches back.
 */
package com.valtavex.ui.social

import android.app.Activity
import com.valtavex.core.model.ChallengeCreateBody
import com.valtavex.core.model.GuessBody
import com.valtavex.core.model.VerifyBody
import com.valtavex.testing.Program
import com.valtavex.ui.game.GameViewModel
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialJobsTest {
    /**
     * The view-model type is inferred from the declared return type.
     */
    private fun social(): SocialViewModel = Program.viewModel()
    /**
     * Reads the signed-in user's current gold; the !! fails the test if nobody is signed in.
     */
    private fun gold() = Program.viewModel<AppViewModel>().users.user.value!!.gold

    /** Makes the signed-in player VIP the way a paid Play subscription does on the stand-in. */
    private fun becomeVip() {
        // The paid flag is on only for this one verification and is reset in finally even if the
        // call throws; the nanoTime suffix gives each call its own purchase token.
        Program.server.purchasesPaid = true
        try { runBlocking { Program.viewModel<AppViewModel>().api.verifyPurchase(VerifyBody("vip_monthly", "vip-${System.nanoTime()}")) } }
        finally { Program.server.purchasesPaid = false }
    }

    // ── Challenges ──────────────────────────────────────────────────────

    @Test fun challengeAFriendWithABetAndAMessageAndPlayIt() {
        Program.signIn()
        val vm = social()
        vm.loadChallenges()
        // friends.single() below requires exactly one friend, so the test waits for both lists
        // before reading it.
        Program.waitUntil { vm.ui.value.challenges != null && vm.ui.value.friends.isNotEmpty() }
        var started: Long? = null
        vm.createChallenge(vm.ui.value.friends.single().id, 50, "Hadi bakalım!") { started = it }
        // Waiting for busy to clear as well as for the callback keeps the next loadChallenges from
        // overlapping the create.
        Program.waitUntil { started != null && vm.ui.value.busy == null }
        vm.loadChallenges()
        Program.waitUntil { vm.ui.value.challenges!!.items.any { it.id == started } }
        val c = vm.ui.value.challenges!!.items.single()
        assertEquals(50, c.bet)
        assertEquals("Hadi bakalım!", c.message)
        // 450 = 500 starting gold − the 50 bet.
        assertEquals(450L, gold())
        // Playing it opens the game on the challenge's session (ChallengeStartAction's route).
        val game = Program.viewModel<GameViewModel>("mode" to "challenge", "level" to started!!.toInt())
        Program.waitUntil { game.ui.value.session != null }
    }

    @Test fun aWonChallengeShowsTheWinnerAndPrizeAndCountsInTheWonTotal() {
        val me = Program.signIn()
        val vm = social()
        var started: Long? = null
        // Friend id 1 is the same friend the screen tests open through initialFriendId.
        vm.createChallenge(1, 50, "") { started = it }
        Program.waitUntil { started != null && vm.ui.value.busy == null }
        val api = Program.viewModel<AppViewModel>().api
        val s = runBlocking { api.resumeChallenge(started!!).session }
        // Guessing with the server's own answer wins the session, and the reward block then
        // carries the challenge result.
        val ch = runBlocking { api.guess(s.id, GuessBody(Program.server.answer(s.id))) }.session.rewards!!.challenge!!
        // The prize is 100, twice the 50 bet.
        assertEquals(listOf(me.id, 100L), listOf(ch.winner, ch.prize.toLong()))
        vm.loadChallenges()
        Program.waitUntil { vm.ui.value.challenges?.wonTotal == 100 }
    }

    @Test fun aBlankChallengeMessageIsSentAsNone() {
        Program.signIn()
        val vm = social()
        var started: Long? = null
        // A message made only of spaces must be stored as null, not as blank text.
        vm.createChallenge(1, 0, "   ") { started = it }
        Program.waitUntil { started != null }
        vm.loadChallenges()
        Program.waitUntil { vm.ui.value.challenges?.items?.isNotEmpty() == true }
        assertNull(vm.ui.value.challenges!!.items.single().message)
    }

    /**
     * The peer creates a zero-bet challenge against me with its own token; asUser restores the
     * app's token afterwards.
     */
    private fun challengedBy(token: String, me: Long): Long =
        Peers.asUser(token) { it.createChallenge(ChallengeCreateBody(me, 0, "Gel bakalım")) }.challenge.id

    @Test fun acceptAChallengeAndPlay() {
        val (token, _) = Peers.other()
        val me = Program.signIn()
        val id = challengedBy(token, me.id)
        val vm = social()
        vm.loadChallenges()
        // Only a challenge received by me offers the accept action.
        Program.waitUntil { vm.ui.value.challenges?.items?.any { it.id == id && it.action == "accept" } == true }
        var started: Long? = null
        vm.acceptChallenge(id) { started = it }
        Program.waitUntil { started != null }
        assertEquals(id, started)
    }

    @Test fun declineAChallenge() {
        val (token, _) = Peers.other()
        val me = Program.signIn()
        val id = challengedBy(token, me.id)
        val vm = social()
        // No load happens beforehand, so a list that shows the declined status means decline
        // loaded it.
        vm.declineChallenge(id)
        Program.waitUntil { vm.ui.value.challenges?.items?.any { it.id == id && it.status == "declined" } == true }
        assertEquals("Reddedildi", vm.ui.value.toast)
    }

    @Test fun challengesRefreshLiveOnChallengeNew() {
        val (token, _) = Peers.other()
        // Peers.live connects the socket, so the new challenge reaches the list without another
        // loadChallenges call.
        val me = Program.signIn(); Peers.live()
        val vm = social()
        vm.loadChallenges()
        Program.waitUntil { vm.ui.value.challenges != null }
        val id = challengedBy(token, me.id)
        Program.waitUntil { vm.ui.value.challenges!!.items.any { it.id == id } }
    }

    // ── Tournaments ─────────────────────────────────────────────────────

    @Test fun openStandingsAndJoinForTheFee() {
        Program.signIn()
        val vm = social()
        vm.loadTournaments()
        Program.waitUntil { vm.ui.value.tournaments != null }
        // The detail is loaded before joining so that detail.me can be checked after the join.
        val t = vm.ui.value.tournaments!!.items.single()
        vm.loadDetail(t.id)
        Program.waitUntil { vm.ui.value.detail != null }
        vm.join(t.id)
        Program.waitUntil { vm.ui.value.detail?.me != null && vm.ui.value.tournaments!!.items.single().joined }
        assertEquals("Katıldın! 100 altın katılım ücreti ödendi", vm.ui.value.toast)
        // 400 = 500 − the 100 entry fee.
        assertEquals(400L, gold())
    }

    @Test fun vipJoinsFreeAndAJoinRefusalIsShown() {
        Program.signIn(); becomeVip()
        val vm = social()
        // Tournament 1 is joined without loading the list first; as VIP the entry is free, so gold
        // stays at 500.
        vm.join(1)
        Program.waitUntil { vm.ui.value.toast == "Katıldın! Ücretsiz giriş 👑" }
        assertEquals(500L, gold())
        // A second join of the same tournament is refused, and busy must still clear.
        vm.join(1)
        Program.waitUntil { vm.ui.value.toast == "Turnuvaya zaten katıldın" && vm.ui.value.busy == null }
    }

    // ── Cosmetics ───────────────────────────────────────────────────────

    @Test fun buyACosmeticWithGoldAndEquipIt() {
        Program.signIn()
        val vm = social()
        vm.loadCosmetics()
        Program.waitUntil { vm.ui.value.cosmetics != null }
        assertEquals("🦊", vm.ui.value.cosmetics!!.avatars.first { it.id == "fox" }.emoji)
        vm.buyCosmetic("avatar", "fox")
        Program.waitUntil { vm.ui.value.cosmetics!!.avatars.first { it.id == "fox" }.owned && vm.ui.value.busy == null }
        // 300 = 500 − the fox avatar's price of 200.
        assertEquals(300L, gold())
        vm.equipCosmetic("avatar", "fox")
        Program.waitUntil { vm.ui.value.cosmetics!!.avatars.first { it.id == "fox" }.equipped }
    }

    @Test fun aCosmeticBeyondMyGoldIsRefusedWithTheReason() {
        Program.signIn()
        val vm = social()
        // The fire frame costs more than the 500 available, so it is refused and gold is
        // unchanged.
        vm.buyCosmetic("frame", "fire")
        Program.waitUntil { vm.ui.value.toast == "Yeterli altının yok" && vm.ui.value.busy == null }
        assertEquals(500L, gold())
    }

    // ── VIP ─────────────────────────────────────────────────────────────

    @Test fun vipShowsBenefitsAndPrice() {
        Program.signIn()
        val vm = social()
        vm.loadVip()
        Program.waitUntil { vm.ui.value.vip != null }
        val v = vm.ui.value.vip!!
        assertEquals("vip_monthly", v.sku)
        // The price is a Double, so it is compared with a 0.001 tolerance.
        assertEquals(79.99, v.price, 0.001)
        assertEquals(200, v.benefits.dailyGold)
    }

    @Test fun claimTheDailyVipGold() {
        Program.signIn(); becomeVip()
        val vm = social()
        vm.loadVip()
        // The daily gold can only be claimed once becomeVip has made the account VIP.
        Program.waitUntil { vm.ui.value.vip?.dailyClaimable == true }
        vm.claimVip()
        Program.waitUntil { vm.ui.value.toast == "+200 altın VIP günlük hediyen 👑" && vm.ui.value.vip?.dailyClaimable == false }
        // 700 = 500 + the 200 daily VIP gold.
        assertEquals(700L, gold())
    }

    @Test fun claimWithoutVipShowsWhy() {
        Program.signIn()
        val vm = social()
        vm.claimVip()
        Program.waitUntil { vm.ui.value.toast == "VIP üyeliğin yok" }
    }

    @Test fun subscribingWithoutPlayTellsTheUserAndStaysUnpaid() {
        Program.signIn()
        val vm = social()
        vm.loadVip()
        Program.waitUntil { vm.ui.value.vip != null }
        // buyVip needs a created, started activity; with no Play billing under Robolectric it ends
        // with a toast, and VIP stays inactive.
        vm.buyVip(Robolectric.buildActivity(Activity::class.java).setup().get())
        Program.waitUntil { vm.ui.value.toast != null && vm.ui.value.busy == null }
        assertTrue(vm.ui.value.toast!!.contains("Google Play"))
        assertTrue(!vm.ui.value.vip!!.active)
    }
}
