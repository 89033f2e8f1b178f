/*
 * Exercises CommunityViewModel's clan chat, weekly event and card screens against the test game
 * server. Each test signs in a fresh account and fires actions on the ViewModel. The ViewModel
 * answers asynchronously, so every check after an action polls the ui flow through await instead
 * of reading ui.value at once. Some setup, such as joining clan 1 or winning a word, calls the api
 * directly to reach a state without going through the screen.
 */
package com.valtavex.ui.community

import com.valtavex.core.model.ContentBody
import com.valtavex.core.model.GuessBody
import com.valtavex.core.model.ModeStartBody
import com.valtavex.testing.Program
import com.valtavex.ui.game.GameViewModel
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Clan chat, the weekly event and cards through CommunityViewModel. */
@RunWith(RobolectricTestRunner::class)
class ChatEventCardsJobsTest {
    /**
     * Built lazily on first use, once per test instance.
     */
    private val app by lazy { Program.viewModel<AppViewModel>() }

    private fun vm() = Program.viewModel<CommunityViewModel>()
    private fun CommunityViewModel.await(cond: (CommunityUi) -> Boolean) = Program.waitUntil { cond(ui.value) }

    /**
     * Joins through the api rather than the ViewModel, so the chat tests start already inside clan
     * 1.
     */
    private fun signInToClan1() {
        Program.signIn()
        runBlocking { app.api.joinClan(1) }
    }

    @Test fun chatShowsTheClansHistory() {
        signInToClan1()
        val vm = vm()
        vm.loadChat()
        vm.await { c -> c.chat.any { it.content == "Hoş geldiniz!" } }
    }

    @Test fun sentMessageAppearsOnce() {
        signInToClan1()
        val vm = vm()
        vm.loadChat()
        vm.await { it.chat.isNotEmpty() }
        vm.send("merhaba")
        vm.await { c -> c.chat.any { it.content == "merhaba" } }
        // Counting, rather than just finding, fails if the sent message is listed twice.
        assertEquals(1, vm.ui.value.chat.count { it.content == "merhaba" })
    }

    @Test fun anotherMembersMessageArrivesLive() {
        val me = Program.signIn()
        runBlocking { app.api.joinClan(1); app.users.refresh() }
        // The socket is up once the stand-in sees this player online.
        Program.waitUntil { runBlocking { app.api.user(me.id).user.online } }
        val vm = vm()
        // My token is saved before the second signIn replaces it. It is restored after the other
        // account has sent, so the ViewModel built above reads the chat as me again.
        val token = app.session.cachedToken
        Program.signIn()
        runBlocking {
            app.api.joinClan(1)
            app.api.clanChatSend(ContentBody("canlı selam"))
            app.session.setToken(token)
        }
        vm.await { c -> c.chat.any { it.content == "canlı selam" } }
    }

    /**
     * Loads the event and returns its category. The double !! makes the calling test fail if no
     * event data comes back.
     */
    private fun eventCategory(vm: CommunityViewModel): String {
        vm.loadEvent()
        vm.await { it.event != null }
        return vm.ui.value.event!!.event!!.category
    }

    @Test fun weeklyEventShowsItsMilestonesAndTopPlayers() {
        Program.signIn()
        val vm = vm()
        eventCategory(vm)
        val ev = vm.ui.value.event!!
        assertTrue(ev.enabled)
        assertTrue(ev.milestones.isNotEmpty() && ev.milestones.none { it.reached })
        assertEquals("Ayşe", ev.top.first().username)
        assertNull(ev.rank)
    }

    @Test fun aWordOfTheEventCategoryCountsTowardsTheEvent() {
        Program.signIn()
        val vm = vm()
        val game = Program.viewModel<GameViewModel>("mode" to "category", "level" to 0, "cat" to eventCategory(vm))
        Program.waitUntil { game.ui.value.session != null }
        // Types the answer one letter at a time, each only while the input holds exactly i
        // letters. A key that was not taken therefore stops every later key from landing at the
        // wrong position.
        Program.server.answer(game.ui.value.session!!.id).forEachIndexed { i, c -> if (game.ui.value.current.length == i) game.key(c.toString()) }
        game.submit()
        Program.waitUntil { game.ui.value.session!!.status == "won" }
        vm.loadEvent()
        // The event is reloaded after the win, so a progress of 1 means the single word won in the
        // event's category was counted.
        vm.await { it.event!!.progress == 1 }
        assertTrue(vm.ui.value.event!!.milestones.first().reached)
        assertTrue(vm.ui.value.event!!.rank != null)
    }

    @Test fun reachedMilestoneIsClaimedOnce() {
        Program.signIn()
        val vm = vm()
        runBlocking {
            // Wins a word of the event category through the api, then refreshes the user. The gold
            // baseline read next then already includes the win.
            val s = app.api.startMode("category", ModeStartBody(eventCategory(vm))).session
            app.api.guess(s.id, GuessBody(Program.server.answer(s.id)))
            app.users.refresh()
        }
        val gold = app.users.user.value!!.gold
        vm.claimEvent(0)
        vm.await { it.event!!.milestones.first().claimed }
        // Gold must rise by exactly the first milestone's gold. The repeated claim below must only
        // toast and leave celebrate at 1.
        assertEquals(gold + vm.ui.value.event!!.milestones.first().gold, app.users.user.value!!.gold)
        vm.claimEvent(0)
        vm.await { it.toast == "Bu ödülü zaten aldın" }
        assertEquals(1, vm.ui.value.celebrate)
    }

    @Test fun cardsShowTheCollectionAndTheDailyCard() {
        Program.signIn()
        val vm = vm()
        vm.loadCards()
        vm.await { it.cards != null }
        assertTrue(vm.ui.value.cards!!.types.isNotEmpty())
        assertTrue(vm.ui.value.cards!!.dailyAvailable)
        assertTrue(vm.ui.value.cards!!.dropChancePercent > 0)
    }

    @Test fun dailyCardIsRevealedOnceADay() {
        Program.signIn()
        val vm = vm()
        vm.dailyCard()
        vm.await { it.got != null && it.cards?.dailyAvailable == false }
        assertEquals(1, vm.ui.value.got!!.size)
        vm.dismissGot()
        vm.dailyCard()
        // busy must be null as well, so the second request has finished and not merely started.
        vm.await { it.toast == "Günlük kartını zaten aldın" && it.busy == null }
        assertNull(vm.ui.value.got)
    }

    @Test fun packIsBoughtWithGold() {
        Program.signIn()
        val vm = vm()
        vm.loadCards()
        vm.await { it.cards != null }
        val before = vm.ui.value.cards!!.types.sumOf { it.quantity }
        vm.buyPack()
        // Waiting on the summed quantity counts the 3 new cards whether they add types or extra
        // copies.
        vm.await { it.got != null && it.cards!!.types.sumOf { t -> t.quantity } == before + 3 }
        assertEquals(3, vm.ui.value.got!!.size)
        assertEquals(350L, app.users.user.value!!.gold)
    }
}
