/*
 * Two Compose screens for messaging: a conversation list and a single chat. ConversationsScreen
 * asks its view model to load when it first appears, then renders from the items and err flows,
 * showing an error, loading, empty or list state. Tapping a row passes that row's user id and
 * username to onOpen. ChatScreen collects the chat messages, the current user and an error string,
 * keeps the draft text locally, and hands message rows to ChatItemsBuilder while keeping the list
 * scrolled to the newest item.
 */
package com.valtavex.ui.messages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.Glass
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun ConversationsScreen(
    onBack: () -> Unit,
    onOpen: (Long, String) -> Unit,
    onFriends: () -> Unit,
    vm: ConversationsViewModel = hiltViewModel(),
) {
    // items is nullable: null means nothing has loaded yet, which differs from an empty list,
    // meaning the load finished with no conversations.
    val items by vm.items.collectAsStateWithLifecycle()
    val err by vm.err.collectAsStateWithLifecycle()
    // Keyed on Unit, so load runs once when the screen enters composition, not on each
    // recomposition; the error box's retry calls the same method.
    LaunchedEffect(Unit) { vm.load() }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Mesajlar", onBack) {
                IconButton(onClick = onFriends) { Text("👥", fontSize = 20.sp, color = K.text) }
            }
            // Copying the delegated property into a local val lets the when branches below
            // smart-cast it to non-null after the null checks.
            val list = items
            when {
                // An error replaces the content only while no list has arrived; once a list is
                // present, err is ignored here and the list stays visible.
                list == null && err != null -> ErrorBox(err!!, { vm.load() })
                list == null -> Loading()
                list.isEmpty() -> EmptyBox("💬", "Henüz mesaj yok. Arkadaşlarından birine yaz!")
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying by userId keeps each row's identity stable across reloads, and
                    // assumes at most one conversation per user, since duplicate keys in a
                    // LazyColumn throw.
                    items(list, key = { it.userId }) { c ->
                        Glass(onClick = { onOpen(c.userId, c.username) }) {
                            Row(
                                Modifier.fillMaxWidth().padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Avatar(c.username, size = 42.dp)
                                Spacer(Modifier.width(10.dp))
                                // weight(1f) gives the text column the width left after the avatar
                                // and the trailing icon, so a long preview is cut to one line
                                // rather than pushing the icon off the row.
                                Column(Modifier.weight(1f)) {
                                    Text(
                                        c.username,
                                        color = K.text,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                    )
                                    Text(
                                        c.message,
                                        color = K.muted,
                                        fontSize = 12.sp,
                                        maxLines = 1,
                                    )
                                }
                                Text("💬", fontSize = 16.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatScreen(onBack: () -> Unit, vm: ChatViewModel = hiltViewModel()) {
    // The State object itself is kept as well as its delegated value, so ChatItemsBuilder receives
    // the State rather than a snapshot of the list.
    val itemsState = vm.items.collectAsStateWithLifecycle()
    val items by itemsState
    val meState = vm.users.user.collectAsStateWithLifecycle()
    val err by vm.err.collectAsStateWithLifecycle()
    var text by remember { mutableStateOf("") }
    val list = rememberLazyListState()
    // Keyed on the item count, so it scrolls whenever the count changes. For example, going from 4
    // to 5 items scrolls to index 4, while a change that leaves the size equal does not scroll.
    // The isNotEmpty check avoids scrolling to lastIndex -1 on an empty list.
    LaunchedEffect(items.size) { if (items.isNotEmpty()) list.animateScrollToItem(items.lastIndex) }

    Screen {
        // imePadding lifts the whole column above the soft keyboard so the input row stays visible
        // while typing.
        Column(Modifier.fillMaxSize().imePadding()) {
            TopBar(vm.otherName, onBack)
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = list,
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                content = ChatItemsBuilder(itemsState, meState, vm),
            )
            // The error line sits between the messages and the input row and is shown only while
            // err is non-null.
            err?.let { Text(it, color = K.red, fontSize = 12.sp, modifier = Modifier.padding(16.dp, 0.dp)) }
            Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The draft lives only in this composable's remember, so it is lost if the screen
                // leaves composition.
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Mesaj yaz", color = K.muted) },
                    maxLines = 3,
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = K.text, unfocusedTextColor = K.text,
                        cursorColor = K.primary,
                        focusedBorderColor = K.primary, unfocusedBorderColor = K.line,
                    ),
                )
                Spacer(Modifier.width(8.dp))
                // The draft is trimmed before sending, and blank or whitespace-only input is
                // dropped. The field is cleared right after send is called, without waiting for
                // its outcome.
                FilledIconButton(
                    onClick = { val t = text.trim(); if (t.isNotEmpty()) { vm.send(t); text = "" } },
                    modifier = Modifier.size(50.dp),
                    colors = IconButtonDefaults.filledIconButtonColors(containerColor = K.primary),
                ) { Text("➤", color = K.bg, fontWeight = FontWeight.ExtraBold) }
            }
            // Static hint only; nothing in this composable handles a long press itself.
            Text("Silmek için mesaja uzun bas", modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 4.dp), style = MaterialTheme.typography.labelSmall)
        }
    }
}
