/*
 * Shows the friends screen as three tabs: the friend list, incoming requests (friend requests plus
 * duel invites) and a user search. All displayed data comes from the view model's state flow.
 * Every tap or keystroke goes back to a view model method or to one of the navigation callbacks.
 * Only the search text is kept locally, and each change is forwarded to vm.search. A message from
 * the state floats over the bottom of the screen whenever it is non-null.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Btn
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.KoButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun FriendsScreen(
    onBack: () -> Unit, onChat: (id: Long, name: String) -> Unit,
    onDuelInvite: (id: Long, name: String) -> Unit, onOpenDuel: (id: Long) -> Unit,
    onProfile: (id: Long) -> Unit, onChallenge: (id: Long) -> Unit = {}, vm: FriendsViewModel = hiltViewModel()
) {
    // Every field read below (tab, loading, friends, incoming, invites, search, labels, msg) comes
    // from this one snapshot, so any change the view model publishes recomposes the whole screen.
    val s by vm.s.collectAsStateWithLifecycle()
    // The query lives only in this composition. It survives recomposition but resets when the
    // screen leaves and returns, while the view model sees it only through search calls.
    var q by remember { mutableStateOf("") }
    // The Unit key never changes, so load runs once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { vm.load() }

    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Arkadaşlar", onBack)
            Row(Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).padding(4.dp)) {
                // Index i doubles as the tab id that the when below switches on: 0 is friends, 1
                // is requests, anything else is search. The requests badge adds both lists, e.g. 2
                // friend requests and 1 duel invite show "(3)".
                listOf("Arkadaşlar (${s.friends.size})", "İstekler (${s.incoming.size + s.invites.size})", "Ara").forEachIndexed { i, t ->
                    Box(Modifier.weight(1f).clip(RoundedCornerShape(11.dp)).background(if (s.tab == i) K.primary else Color.Transparent)
                        .clickable { vm.tab(i) }.padding(vertical = 10.dp), contentAlignment = Alignment.Center) {
                        Text(t, color = if (s.tab == i) Color.White else K.muted, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // While loading, only the tab content is swapped for the spinner. The tab bar stays
            // visible and tappable.
            if (s.loading) Loading()
            else when (s.tab) {
                // An empty friend list shows a hint pointing to the search tab instead of an empty
                // list.
                0 -> if (s.friends.isEmpty()) EmptyBox("👥", "Henüz arkadaşın yok. 'Ara' sekmesinden ekle!")
                     else LazyColumn(contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keyed by the friend's user id, the same id the row acts on.
                        items(s.friends, key = { it.id }) { x ->
                            FriendRow(x.id, x.username, x.username, x.avatar, avC(x.id),
                                meta = { Column { Text(if (x.online) "● Çevrimiçi" else "Çevrimdışı", color = if (x.online) K.green else K.muted, fontSize = 11.sp)
                                    // The title line appears only for friends that have one, so
                                    // rows without it are one line shorter. All row callbacks
                                    // capture the same x.id, so chat, duel, challenge and remove
                                    // act on that row's user.
                                    if (x.title != null) Text(x.title, color = K.muted, fontSize = 10.sp) } },
                                onClick = { onProfile(x.id) }, onChat = { onChat(x.id, x.username) },
                                onDuel = { onDuelInvite(x.id, x.username) }, onChallenge = { onChallenge(x.id) }, onRemove = { vm.remove(x.id) })
                        }
                    }
                // This tab has no empty state. With no requests and no invites the list simply
                // renders nothing.
                1 -> LazyColumn(contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The "in" and "iv" prefixes keep friend request keys and invite keys apart in
                    // this single LazyColumn. A request and an invite with the same numeric id
                    // would otherwise produce duplicate keys, which LazyColumn rejects.
                    items(s.incoming, key = { "in${it.id}" }) { f ->
                        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).border(1.dp, K.line, RoundedCornerShape(14.dp)).padding(12.dp)) {
                            Text("${f.username} sana arkadaşlık isteği gönderdi", color = K.text, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                                // Both buttons pass the request id, not a user id, and neither
                                // navigates. The list updates only when the view model publishes
                                // new state.
                                KoButton("Kabul et", { vm.accept(f.id) }); KoButton("Reddet", { vm.reject(f.id) }, variant = Btn.Secondary)
                            }
                        }
                    }
                    items(s.invites, key = { "iv${it.id}" }) { iv ->
                        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surfaceHi).border(1.dp, K.line, RoundedCornerShape(14.dp)).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text("⚔️ ", fontSize = 18.sp)
                            Text("${iv.fromUsername} seni kelime savaşına davet etti (${iv.betAmount} 🪙)", color = K.text, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            // The navigation callback is handed over together with the invite id,
                            // so opening the duel is left to the view model instead of being done
                            // here.
                            Text("Kabul et", color = K.accent, fontWeight = FontWeight.ExtraBold, fontSize = 12.sp, modifier = Modifier.clickable { vm.acceptInvite(iv.id, onOpenDuel) })
                        }
                    }
                }
                else -> Column(Modifier.padding(16.dp)) {
                    // Each keystroke updates the field and calls search with the full current
                    // text. Nothing here debounces, so typing "ali" sends "a", "al" and "ali".
                    OutlinedTextField(q, { q = it; vm.search(it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("Kullanıcı adı / isim ara…") },
                        shape = RoundedCornerShape(12.dp), colors = OutlinedTextFieldDefaults.colors(focusedTextColor = K.text, unfocusedTextColor = K.text, cursorColor = K.primary, focusedBorderColor = K.primary, unfocusedBorderColor = K.line), singleLine = true)
                    Spacer(Modifier.height(10.dp))
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The trailing action is chosen in a fixed order. A label stored for this
                        // user id wins, shown red when it starts with "❌". Next, a user already in
                        // the friend list, checked by scanning it per row, gets a badge. Otherwise
                        // an add button calls vm.add.
                        items(s.search, key = { it.id }) { u ->
                            FriendRow(u.id, u.username, u.username, null, avC(u.id),
                                meta = { Text("@${u.username}", color = K.muted, fontSize = 11.sp) },
                                onClick = { onProfile(u.id) },
                                action = { val l = s.labels[u.id]; val isFriend = s.friends.any { it.id == u.id }
                                    if (l != null) Text(l, color = if (l.startsWith("❌")) K.red else K.muted, fontSize = 11.sp)
                                    else if (isFriend) Box(Modifier.clip(RoundedCornerShape(10.dp)).background(K.surfaceHi).border(1.dp, K.line, RoundedCornerShape(10.dp)).padding(horizontal = 12.dp, vertical = 8.dp)) { Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Default.People, null, tint = K.accent, modifier = Modifier.size(14.dp)); Text(" Arkadaşsın", color = K.accent, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold) } }
                                    else Box(Modifier.clip(RoundedCornerShape(10.dp)).background(K.primary).clickable { vm.add(u.id) }.padding(horizontal = 12.dp, vertical = 8.dp)) { Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Default.PersonAdd, null, tint = Color.White, modifier = Modifier.size(14.dp)); Text(" Ekle", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold) } }
                                }
                            )
                        }
                    }
                }
            }
        }
        // Modifier.align places the message pill at the bottom center above all tab content. It
        // stays visible as long as msg is non-null, since nothing on this screen clears it.
        s.msg?.let { Box(Modifier.align(Alignment.BottomCenter).padding(24.dp).clip(RoundedCornerShape(50)).background(K.text).padding(horizontal = 16.dp, vertical = 10.dp)) { Text(it, color = K.bg, fontWeight = FontWeight.Bold) } }
    }
}
