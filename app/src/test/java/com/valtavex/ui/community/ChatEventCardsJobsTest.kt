package com.valtavex.ui.community

import com.valtavex.core.model.ContentBody
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Clan chat, the weekly event and cards through CommunityViewModel. */
@RunWith(RobolectricTestRunner::class)
class ChatEventCardsJobsTest {
    private val app by lazy { Program.viewModel<AppViewModel>() }

    private fun vm() = Program.viewModel<CommunityViewModel>()
    private fun CommunityViewModel.await(cond: (CommunityUi) -> Boolean) = Program.waitUntil { cond(ui.value) }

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
        assertEquals(1, vm.ui.value.chat.count { it.content == "merhaba" })
    }

    @Test fun anotherMembersMessageArrivesLive() {
        val me = Program.signIn()
        runBlocking { app.api.joinClan(1); app.users.refresh() }
        // The socket is up once the stand-in sees this player online.
        Program.waitUntil { runBlocking { app.api.user(me.id).user.online } }
        val vm = vm()
        val token = app.session.cachedToken
        Program.signIn()
        runBlocking {
            app.api.joinClan(1)
            app.api.clanChatSend(ContentBody("canlı selam"))
            app.session.setToken(token)
        }
        vm.await { c -> c.chat.any { it.content == "canlı selam" } }
    }

    // The stand-in runs no weekly event (GET events answers enabled=false), so only that branch is reachable.
    @Test fun noRunningEventLeavesTheEventEmpty() {
        Program.signIn()
        val vm = vm()
        vm.loadEvent()
        vm.await { it.event != null }
        assertFalse(vm.ui.value.event!!.enabled)
        assertNull(vm.ui.value.event!!.event)
    }

    @Test fun claimWithoutAnEventIsRefused() {
        Program.signIn()
        val vm = vm()
        vm.claimEvent(0)
        vm.await { it.toast == "Şu an etkinlik yok" }
        assertEquals(0, vm.ui.value.celebrate)
    }

    @Test fun cardsShowTheCollectionAndTheDailyCard() {
        Program.signIn()
        val vm = vm()
        vm.loadCards()
        vm.await { it.cards != null }
        assertTrue(vm.ui.value.cards!!.types.isNotEmpty())
        assertTrue(vm.ui.value.cards!!.dailyAvailable)
    }

    @Test fun dailyCardIsRevealedOnceADay() {
        Program.signIn()
        val vm = vm()
        vm.dailyCard()
        vm.await { it.got != null && it.cards?.dailyAvailable == false }
        assertEquals(1, vm.ui.value.got!!.size)
        vm.dismissGot()
        vm.dailyCard()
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
        vm.await { it.got != null && it.cards!!.types.sumOf { t -> t.quantity } == before + 3 }
        assertEquals(3, vm.ui.value.got!!.size)
        assertEquals(350L, app.users.user.value!!.gold)
    }
}
