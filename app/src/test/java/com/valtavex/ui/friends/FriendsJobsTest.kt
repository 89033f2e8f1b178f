/*
 * Exercises FriendsViewModel on a freshly signed-in account. loaded() waits for the first load.
 * Each test then fires one action and polls the state flow s until the friend list, incoming
 * requests, row labels or message show the outcome. The single() calls rely on the server's
 * seeding giving the account exactly one friend, one incoming request and one duel invite.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.FriendRequestBody
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import com.valtavex.ui.social.Peers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new account on the stand-in has Ayşe as a friend, a request from Zeynep and a duel invite from Ayşe. */
@RunWith(RobolectricTestRunner::class)
class FriendsJobsTest {
    private fun loaded(): FriendsViewModel {
        Program.signIn()
        return Program.viewModel<FriendsViewModel>().also { vm -> Program.waitUntil { !vm.s.value.loading } }
    }

    @Test fun friendsShowWithOnlineState() {
        val f = loaded().s.value.friends.single()
        assertEquals("Ayşe", f.username)
        // The seeded friend must be reported online straight after the first load.
        assertTrue(f.online)
    }

    @Test fun acceptAFriendRequest() {
        val vm = loaded()
        val r = vm.s.value.incoming.single()
        vm.accept(r.id)
        Program.waitUntil { vm.s.value.friends.any { it.id == r.userId } }
        assertTrue(vm.s.value.incoming.isEmpty())
    }

    @Test fun rejectAFriendRequest() {
        val vm = loaded()
        val r = vm.s.value.incoming.single()
        vm.reject(r.id)
        Program.waitUntil { vm.s.value.incoming.isEmpty() && vm.s.value.msg == "Reddedildi" }
        assertFalse(vm.s.value.friends.any { it.id == r.userId })
    }

    @Test fun acceptADuelInviteOpensTheDuel() {
        val vm = loaded()
        val inv = vm.s.value.invites.single()
        var opened: Long? = null
        vm.acceptInvite(inv.id) { opened = it }
        Program.waitUntil { opened != null }
        // The callback receives the duel to open, which is the invite's own id.
        assertEquals(inv.id, opened)
    }

    @Test fun searchOnTheSearchTabAndSendARequest() {
        val vm = loaded()
        vm.tab(2)
        // The search tab is index 2, and adding from it must leave the tab unchanged.
        vm.search("Meh")
        Program.waitUntil { vm.s.value.search.any { it.username == "Mehmet" } }
        val m = vm.s.value.search.first { it.username == "Mehmet" }
        vm.add(m.id)
        // A bot accepts at once, so the reload after the request already lists him.
        Program.waitUntil { vm.s.value.friends.any { it.id == m.id } }
        assertEquals("İstek gönderildi ✅", vm.s.value.labels[m.id])
        assertEquals(2, vm.s.value.tab)
    }

    @Test fun shortQueryClearsResultsAndFailedRequestLabelsTheRow() {
        val vm = loaded()
        vm.search("Ay"); Program.waitUntil { vm.s.value.search.isNotEmpty() }
        // A one-letter query empties the results instead of keeping the earlier ones.
        vm.search("A"); Program.waitUntil { vm.s.value.search.isEmpty() }
        val ayse = vm.s.value.friends.single()
        vm.add(ayse.id)
        Program.waitUntil { vm.s.value.labels[ayse.id] != null }
        // A refused request labels its row with a ❌ prefix, and the same text is shown as the
        // message.
        assertEquals("❌ Zaten arkadaşsınız", vm.s.value.labels[ayse.id])
        assertEquals("Zaten arkadaşsınız", vm.s.value.msg)
    }

    @Test fun removeAFriend() {
        val vm = loaded()
        vm.remove(vm.s.value.friends.single().id)
        // Both the emptied list and the removal message are waited on, so the request has
        // completed and not just updated one of them.
        Program.waitUntil { vm.s.value.friends.isEmpty() && vm.s.value.msg == "Arkadaşlıktan çıkarıldı" }
    }

    @Test fun reloadsLiveOnAFriendEvent() {
        val vm = loaded()
        Peers.live()
        val can = Program.server.botId("Can")
        // Sent past the ViewModel: only the stand-in's friend:accepted event can bring him into the list.
        runBlocking { Program.viewModel<AppViewModel>().api.friendRequest(FriendRequestBody(userId = can)) }
        Program.waitUntil { vm.s.value.friends.any { it.id == can } }
    }
}
