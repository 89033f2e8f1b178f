/*
 * Runs the support ticket jobs of SupportViewModel and TicketViewModel, taken from Program,
 * against Program.server, partly through their Compose screens. View-model calls return a Job, and
 * done waits for it to complete before asserting, while shows polls the screen after each idle.
 * New tickets are created with a generated PNG attachment, so upload paths and image loading can
 * be checked. The tests cover form validation, reloading the list, retry after a failed load,
 * replies, closing and deleting.
 */
package com.valtavex.ui.support

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.valtavex.testing.Program
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Support jobs through SupportViewModel and TicketViewModel as the program's component builds them. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @get:Rule val compose = createComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Polls because the job completes on the main looper, which Program.waitUntil lets run.
     */
    private fun done(job: Job) = Program.waitUntil { job.isCompleted }

    /** A picked gallery image: a 2400×1200 PNG file. */
    private fun picked(): Uri {
        // The nanoTime name keeps each picked file separate.
        val f = File(ctx.cacheDir, "pick-${System.nanoTime()}.png")
        // A blank 2400×1200 RGB image, written as a real PNG so the upload has an actual file to
        // read.
        ImageIO.write(BufferedImage(2400, 1200, BufferedImage.TYPE_INT_RGB), "png", f)
        return Uri.fromFile(f)
    }

    /** A new ticket with a screenshot; returns its id. */
    private fun newTicket(): Long {
        val vm = Program.viewModel<SupportViewModel>()
        // create returns a Job; once it completes, created holds the new ticket's id.
        done(vm.create(ctx, "Altın gelmedi", "payment", "Satın aldım ama altın gelmedi", picked()))
        return vm.created.value!!
    }

    /** Lets the stand-in answer and the screen recompose until [text] is on it. */
    private fun shows(text: String) =
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun newTicketFormGivesItsReasonAndTheListReloadsOnComingBack() {
        Program.signIn()
        val vm = Program.viewModel<SupportViewModel>()
        var opened by mutableStateOf<Long?>(null)
        var away by mutableStateOf(false)
        // Opening a ticket also sets away, which removes the list from composition; setting away
        // back to false brings it back, and that is when it must reload.
        compose.setContent { if (!away) SupportScreen({}, { opened = it; away = true }, vm) }
        shows("+ Yeni Talep")
        compose.onNodeWithText("+ Yeni Talep").performClick()
        compose.onNode(hasText("Konu") and hasSetTextAction()).performTextInput("Altın gelmedi")
        compose.onNode(hasText("Mesaj") and hasSetTextAction()).performTextInput("yok")
        compose.onNodeWithText("GÖNDER").performClick()
        // "yok" has 3 characters, below the 5-character minimum, so the form shows its reason.
        shows("Mesaj en az 5 karakter olmalı.")
        compose.onNode(hasText("Mesaj") and hasSetTextAction()).performTextReplacement("Altın hâlâ yok")
        // Scrolls first because the button may be off-screen after the error appears.
        compose.onNodeWithText("GÖNDER").performScrollTo().performClick()
        Program.waitUntil { compose.waitForIdle(); away && vm.items.value.orEmpty().any { it.id == opened } }
        // Resolved on the ticket's screen; back on the list it says so.
        done(Program.viewModel<TicketViewModel>("ticketId" to opened.toString()).close())
        away = false
        // The reloaded list must show the closed status for that ticket.
        shows("KAPALI")
    }

    @Test fun aSentReplyLeavesTheBoxEmpty() {
        Program.signIn()
        val vm = Program.viewModel<TicketViewModel>("ticketId" to newTicket().toString())
        compose.setContent { TicketScreen({}, vm) }
        shows("Mesajınız")
        compose.onNode(hasSetTextAction()).performTextInput("Teşekkürler")
        // The round send button is the screen's last control.
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        Program.waitUntil { vm.messages.value.any { it.message == "Teşekkürler" } }
        // The placeholder is visible again only once the input has been emptied after sending.
        shows("Mesajınız")
    }

    @Test fun myTicketsAfterARetry() {
        // Not signed in yet: the first load fails and the list stays unloaded.
        runBlocking { Program.viewModel<com.valtavex.ui.navigation.AppViewModel>().session.setToken(null) }
        val vm = Program.viewModel<SupportViewModel>()
        Program.waitUntil { vm.error.value != null }
        assertNull(vm.items.value)
        Program.signIn()
        newTicket()
        // A reload after signing in must clear the error and show the one ticket created.
        done(vm.load())
        assertNull(vm.error.value)
        assertEquals(listOf("Altın gelmedi"), vm.items.value!!.map { it.subject })
    }

    @Test fun newTicketWithCategoryMessageAndImage() {
        val me = Program.signIn()
        val id = newTicket()
        // getValue fails the test if the server holds no ticket with this id.
        val k = Program.server.world.tickets.getValue(id)
        assertEquals("payment", k.category)
        val first = k.messages.first().toString()
        // The first message must hold both the text and an /uploads/ path from the attached image;
        // the message itself is the failure text.
        assertTrue(first, first.contains("Satın aldım ama altın gelmedi") && first.contains("/uploads/"))
        assertEquals(me.id, k.user)
    }

    @Test fun aTicketWithNeitherTextNorImageIsRefused() {
        Program.signIn()
        val vm = Program.viewModel<SupportViewModel>()
        Program.waitUntil { vm.items.value != null }
        // A blank body with no image is refused before anything is created, and busy ends false.
        done(vm.create(ctx, "Konu", "bug", " ", null))
        assertEquals("Mesaj boş olamaz", vm.error.value)
        assertNull(vm.created.value)
        assertEquals(false, vm.busy.value)
    }

    @Test fun openATicketsThread() {
        Program.signIn()
        val id = newTicket()
        val vm = Program.viewModel<TicketViewModel>("ticketId" to id.toString())
        Program.waitUntil { vm.ticket.value != null }
        assertEquals("Altın gelmedi", vm.ticket.value!!.subject)
        // The thread holds the user's opening message followed by one admin message.
        assertEquals(listOf(false, true), vm.messages.value.map { it.fromAdmin })
    }

    @Test fun replyWithTextAndImageThenViewTheAttachment() {
        Program.signIn()
        val vm = Program.viewModel<TicketViewModel>("ticketId" to newTicket().toString())
        Program.waitUntil { vm.ticket.value != null }
        done(vm.send(ctx, "Ekran görüntüsü ekte", picked()))
        val reply = vm.messages.value.last()
        assertEquals("Ekran görüntüsü ekte", reply.message)
        // The reply's attachment path must load back as an image.
        assertNotNull(runBlocking { vm.loadImage(reply.attachment!!) })
    }

    @Test fun markResolvedThenRepliesAreRefused() {
        Program.signIn()
        val vm = Program.viewModel<TicketViewModel>("ticketId" to newTicket().toString())
        // The init load first, so "closed" below can only come from close's own load.
        Program.waitUntil { vm.ticket.value != null }
        done(vm.close())
        Program.waitUntil { vm.ticket.value?.status == "closed" }
        done(vm.send(ctx, "Bir şey daha", null))
        // Once the ticket is closed, send sets this error instead of posting.
        assertEquals("Bu talep kapatıldı", vm.error.value)
    }

    @Test fun deleteATicketRemovesItFromMyList() {
        Program.signIn()
        val id = newTicket()
        val vm = Program.viewModel<TicketViewModel>("ticketId" to id.toString())
        done(vm.delete())
        // After delete, a fresh list load must no longer contain the id.
        assertTrue(vm.deleted.value)
        val list = Program.viewModel<SupportViewModel>()
        done(list.load())
        assertTrue(list.items.value!!.none { it.id == id })
    }
}
