/*
 * Exercises ConversationsViewModel and ChatViewModel against Program.server, whose bots reply to
 * messages. Tests that rely on socket events such as message:new and message:read call Peers.live
 * after signing in. chat opens a thread through saved-state userId and name, and waits until its
 * first load is done. Most checks poll the items flow until the server's reply or event has
 * updated it.
 */
package com.valtavex.ui.messages

import androidx.lifecycle.viewModelScope
import com.valtavex.core.model.MessageBody
import com.valtavex.testing.Program
import com.valtavex.ui.navigation.AppViewModel
import com.valtavex.ui.social.Peers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new account on the stand-in has one message from Ayşe (a bot, who answers every message). */
@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest {
    private fun chat(userId: Long, name: String): ChatViewModel =
        Program.viewModel<ChatViewModel>("userId" to userId.toString(), "name" to name).also { vm -> Program.waitUntil { vm.viewModelScope.coroutineContext.job.children.count() == 1 } } // init load done, socket collector left

    @Test fun conversationsAreListed() {
        Program.signIn()
        val vm = Program.viewModel<ConversationsViewModel>()
        Program.waitUntil { vm.items.value != null }
        // single: a new account has exactly one conversation.
        val c = vm.items.value!!.single()
        assertEquals("Ayşe", c.username)
        assertEquals("Selam! Bir düello yapalım mı?", c.message)
    }

    @Test fun conversationsReloadLiveOnMessageNew() {
        Program.signIn(); Peers.live()
        val vm = Program.viewModel<ConversationsViewModel>()
        Program.waitUntil { vm.items.value != null }
        val mehmet = Program.server.botId("Mehmet")
        // Sent past the ViewModel: only Mehmet's answer (message:new) can bring his conversation in.
        runBlocking { Program.viewModel<AppViewModel>().api.send(mehmet, MessageBody("Selam")) }
        Program.waitUntil { vm.items.value!!.any { it.userId == mehmet } }
    }

    @Test fun readAThread() {
        Program.signIn()
        // The thread with user 1 is expected to hold Ayşe's greeting.
        val vm = chat(1, "Ayşe")
        Program.waitUntil { vm.items.value.isNotEmpty() }
        assertEquals(listOf("Selam! Bir düello yapalım mı?"), vm.items.value.map { it.text })
        assertEquals("Ayşe", vm.otherName)
    }

    @Test fun sendAMessageAndTheAnswerArrivesLive() {
        Program.signIn(); Peers.live()
        val vm = chat(Program.server.botId("Zeynep"), "Zeynep")
        vm.send("Merhaba")
        // The list must hold exactly the sent text and then the bot's reply, in that order.
        Program.waitUntil { vm.items.value.map { it.text } == listOf("Merhaba", "Mesajın için teşekkürler! 😊") }
    }

    @Test fun longPressDeletesAMessage() {
        Program.signIn()
        val vm = chat(1, "Ayşe")
        vm.send("Sil beni")
        Program.waitUntil { vm.items.value.any { it.text == "Sil beni" } }
        vm.delete(vm.items.value.first { it.text == "Sil beni" }.id)
        // isNotEmpty also requires the earlier greeting to remain, so only the chosen message was
        // deleted.
        Program.waitUntil { vm.items.value.none { it.text == "Sil beni" } && vm.items.value.isNotEmpty() }
    }

    @Test fun myMessagesAreMarkedReadOnMessageRead() {
        // The other player is made before signIn, so the test afterwards acts as the signed-in
        // user.
        val (token, other) = Peers.other()
        val me = Program.signIn(); Peers.live()
        val vm = chat(other.id, other.username)
        vm.send("Okudun mu?")
        Program.waitUntil { vm.items.value.any { it.text == "Okudun mu?" } }
        // single: the new thread holds only this message, still unread.
        assertFalse(vm.items.value.single().read)
        // The other player opens the thread; the stand-in tells us with message:read.
        Peers.asUser(token) { it.messages(me.id) }
        Program.waitUntil { vm.items.value.single().read }
    }
}
