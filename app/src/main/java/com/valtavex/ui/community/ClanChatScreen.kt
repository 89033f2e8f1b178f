/*
 * Clan chat over the shared CommunityViewModel. It loads the chat once on entry and renders
 * `ui.chat` as a keyed lazy list whose scroll position follows the message count.
 * ClanChatMessageItem draws each message, wrapped in a clickable box that opens the sender's
 * profile. The send row keeps a local draft, capped at 500 characters. Sending passes the trimmed
 * text to `vm.send` and clears the draft right after the call; results come back through the
 * shared toast.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

/**
 * Clan chat: history from the server, live `clan:message` events, and a send box. Tapping another
 * member's message opens their profile.
 */
@Composable
fun ClanChatScreen(
    onBack: () -> Unit,
    onClan: () -> Unit,
    onProfile: (Long) -> Unit,
    vm: CommunityViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val userState = vm.users.user.collectAsStateWithLifecycle()
    // The draft is remembered, not saved, so it survives recomposition but is lost when the screen
    // leaves composition.
    var text by remember { mutableStateOf("") }
    val list = rememberLazyListState()
    LaunchedEffect(Unit) { vm.loadChat() }
    // New messages scroll the list to the bottom.
    LaunchedEffect(ui.chat.size) { if (ui.chat.isNotEmpty()) list.animateScrollToItem(ui.chat.size - 1) }

    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Klan Sohbeti", onBack, actions = { TextButton(onClan) { Text("🛡️ Klan", color = K.gold) } })
            Box(Modifier.weight(1f)) {
                // The empty notice and the list share the same weighted Box, so the notice shows
                // in the area above the send row while the list has no items.
                if (ui.chat.isEmpty()) EmptyBox("💬", "Henüz mesaj yok. İlk mesajı sen yaz!")
                val chat = ui.chat
                // Built once per composition and then invoked for each row with the item scope and
                // the index.
                val item = ClanChatMessageItem(chat, userState)
                LazyColumn(state = list, contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Message ids are the lazy-list keys, so they must be unique within `chat`.
                    items(chat.size, key = { chat[it].id }) { i ->
                        val scope = this
                        val uid = chat[i].userId
                        // The click is disabled for messages without a sender id and for my own
                        // messages. The check reads the current signed-in user from userState, so
                        // it stays correct after that user loads.
                        Box(Modifier.clickable(enabled = uid != null && uid != userState.value?.id) { uid?.let(onProfile) }) { item(scope, i) }
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Input past 500 characters is cut off, so pasted text is truncated rather than
                // rejected.
                OutlinedTextField(text, { text = it.take(500) }, Modifier.weight(1f), placeholder = { Text("Mesaj yaz…") }, maxLines = 3)
                Spacer(Modifier.width(8.dp))
                // The button stays disabled while the draft is blank or only whitespace, so `send`
                // never gets an empty trimmed string.
                GradientButton("➤", Modifier.width(56.dp), K.primaryBrush, enabled = text.isNotBlank(), height = 48.dp) {
                    vm.send(text.trim()); text = ""
                }
            }
        }
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}
