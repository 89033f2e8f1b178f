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
    val items by vm.items.collectAsStateWithLifecycle()
    // Runs once each time this screen enters composition, so the list is reloaded on every return
    // to it.
    LaunchedEffect(Unit) { vm.load() }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Mesajlar", onBack) {
                IconButton(onClick = onFriends) { Text("👥", fontSize = 20.sp, color = K.text) }
            }
            // Copies the delegated state into a local val so the null and empty checks below can
            // smart-cast it.
            val list = items
            when {
                // Null means not loaded yet, which is kept apart from a loaded but empty list.
                list == null -> Loading()
                list.isEmpty() -> EmptyBox("💬", "Henüz mesaj yok. Arkadaşlarından birine yaz!")
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(list, key = { it.conversationId }) { c ->
                        Glass(onClick = { onOpen(c.conversationId, c.otherUser.displayName) }) {
                            Row(
                                Modifier.fillMaxWidth().padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Avatar(c.otherUser, size = 42.dp)
                                Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    Text(
                                        c.otherUser.displayName,
                                        color = K.text,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                    )
                                    // A missing last message renders as an empty line, which keeps
                                    // the row height the same as other rows.
                                    Text(
                                        c.lastMessage ?: "",
                                        color = K.sub,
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
    val items by vm.items.collectAsStateWithLifecycle()
    val me by vm.users.user.collectAsStateWithLifecycle()
    val err by vm.err.collectAsStateWithLifecycle()
    var text by remember { mutableStateOf("") }
    val list = rememberLazyListState()
    // Keyed on the list size, so it scrolls on both new and deleted messages but not when a
    // message changes in place. The guard is needed because lastIndex is -1 on an empty list.
    LaunchedEffect(items.size) { if (items.isNotEmpty()) list.animateScrollToItem(items.lastIndex) }

    Screen {
        // imePadding lifts the input row above the keyboard. The weighted list takes the remaining
        // height so the input stays at the bottom.
        Column(Modifier.fillMaxSize().imePadding()) {
            TopBar(vm.otherName, onBack)
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = list,
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Keying on id keeps each row's state attached to its message when items are
                // removed or inserted. A long press deletes with no confirmation, which is why the
                // hint under the input exists.
                items(items, key = { it.id }) { m ->
                    val mine = me?.id == m.fromUserId
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
                        // The bubble's smaller 4dp corner sits on the sender's side. Incoming
                        // bubbles use a two-stop brush of the same colour, so both branches pass a
                        // Brush to background.
                        Row(
                            Modifier
                                .widthIn(max = 290.dp)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 16.dp,
                                        topEnd = 16.dp,
                                        bottomStart = if (mine) 16.dp else 4.dp,
                                        bottomEnd = if (mine) 4.dp else 16.dp,
                                    )
                                )
                                .background(if (mine) Brush.linearGradient(listOf(K.primary, K.blue)) else Brush.linearGradient(listOf(K.card, K.card)))
                                .combinedClickable(onClick = {}, onLongClick = { vm.delete(m.id) })
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(m.text, color = K.text, fontSize = 14.sp)
                            // correct is nullable, so only an explicit false counts as wrong. When
                            // it is null, no mark is shown rather than a cross.
                            val wrong = m.correct != null && !m.correct
                            Spacer(Modifier.width(4.dp))
                            Text(if (m.correct == true) "✓" else if (wrong) "✕" else "", color = if (m.correct == true) K.green else K.red, fontSize = 10.sp)
                        }
                    }
                }
            }
            err?.let { Text(it, color = K.red, fontSize = 12.sp, modifier = Modifier.padding(16.dp, 0.dp)) }
            Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Mesaj yaz", color = K.sub) },
                    maxLines = 3,
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = K.text, unfocusedTextColor = K.text,
                        cursorColor = K.primary,
                        focusedBorderColor = K.primary, unfocusedBorderColor = K.line,
                    ),
                )
                Spacer(Modifier.width(8.dp))
                FilledIconButton(
                    onClick = { val t = text.trim(); if (t.isNotEmpty()) { vm.send(t); text = "" } },
                    modifier = Modifier.size(50.dp),
                    colors = IconButtonDefaults.filledIconButtonColors(containerColor = K.primary),
                ) { Text("➤", color = K.bg, fontWeight = FontWeight.ExtraBold) }
            }
            Text("Silmek için mesaja uzun bas", modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 4.dp), style = MaterialTheme.typography.labelSmall)
        }
    }
}
