/*
 * Drives the friends, conversations and chat Compose screens against Program's signed-in test
 * server and judges them only by what appears on screen. Each test sets content with callbacks
 * that record what the screen asks for, such as the duel id or the chosen conversation. It then
 * polls the semantics tree through shows until a text appears, so waits are bounded by
 * Program.waitUntil's limit rather than fixed sleeps.
 */
package com.valtavex.ui.friends

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtavex.testing.Program
import com.valtavex.ui.messages.ChatScreen
import com.valtavex.ui.messages.ChatViewModel
import com.valtavex.ui.messages.ConversationsScreen
import com.valtavex.ui.messages.ConversationsViewModel
import com.valtavex.ui.navigation.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The friends and messages screens, with their names mended, drive their jobs. */
@RunWith(RobolectricTestRunner::class)
class FriendsScreenTest {
    @get:Rule val compose = createComposeRule()

    /**
     * Substring matching lets a label with extra text around it still count. waitForIdle runs
     * first on every poll so pending recompositions settle before each look.
     */
    private fun shows(text: String) =
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun friendOnlineThenAcceptTheDuelInviteFromTheRequestsTab() {
        Program.signIn()
        var duel: Long? = null
        // The fourth callback stores the Long it is given. The accept tap below must make it
        // non-null for the test to end.
        compose.setContent { FriendsScreen({}, { _, _ -> }, { _, _ -> }, { duel = it }, {}, vm = Program.viewModel()) }
        shows("● Çevrimiçi")
        compose.onNodeWithText("İstekler (2)").performClick()
        shows("seni kelime savaşına davet etti")
        // The tab reads two requests, and the second accept button in node order is taken as the
        // duel invite's.
        compose.onAllNodes(hasText("Kabul et"))[1].performClick()
        Program.waitUntil { compose.waitForIdle(); duel != null }
    }

    @Test fun aFailedFirstConversationsFetchShowsItsErrorAndRetryLoads() {
        runBlocking { Program.viewModel<AppViewModel>().users.logout() }
        val list = Program.viewModel<ConversationsViewModel>()   // signed out: the fetch fails
        compose.setContent { ConversationsScreen({}, { _, _ -> }, {}, vm = list) }
        shows("TEKRAR DENE")
        // Signing in before the tap lets the retried load succeed and list Ayşe's conversation.
        Program.signIn()
        compose.onNodeWithText("TEKRAR DENE").performClick()
        shows("Ayşe")
    }

    @Test fun openAConversationAndSendInTheChat() {
        Program.signIn()
        // Held in Compose state so that setting it recomposes the content from the list into the
        // chat.
        val chat = mutableStateOf<ChatViewModel?>(null)
        val list = Program.viewModel<ConversationsViewModel>()
        compose.setContent {
            // The list's open callback builds a ChatViewModel with saved-state entries userId and
            // name. That swaps the chat in for the list in place.
            chat.value?.let { ChatScreen({}, vm = it) }
                ?: ConversationsScreen({}, { id, n -> chat.value = Program.viewModel("userId" to id.toString(), "name" to n) }, {}, vm = list)
        }
        shows("Ayşe")
        compose.onNodeWithText("Ayşe").performClick()
        shows("Selam! Bir düello yapalım mı?")
        compose.onNodeWithText("Mesaj yaz").performTextInput("Nasılsın?")
        compose.onNodeWithText("➤").performClick()
        shows("Nasılsın?")
    }
}
