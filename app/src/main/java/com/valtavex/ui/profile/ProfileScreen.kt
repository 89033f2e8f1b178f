/*
 * Both public screens render through ProfileBody, each passing a title and an actions slot of
 * buttons that sits under the profile header and receives the loaded user. ProfileBody collects
 * the view model's user, stats, gold transaction and error flows. An error replaces the screen
 * only while no user has loaded, and a loader shows until the user arrives. After that, a lazy
 * list shows the header, the stats cards and, on one's own profile, the gold transactions.
 */
package com.valtavex.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.User
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

/** My profile: stats, rankings and gold transactions; nickname, cosmetics and shop. */
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onShop: () -> Unit,
    onEditName: () -> Unit,
    onCosmetics: () -> Unit = {},
    vm: ProfileViewModel = hiltViewModel(),
) = ProfileBody("Profilim", onBack, vm) { _ ->
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each of the three buttons gets weight 1, so they share the row width equally after the 8
        // dp gaps.
        GradientButton("✏️ İSİM", Modifier.weight(1f), K.primaryBrush, height = 40.dp, onClick = onEditName)
        GradientButton("🎭 GÖRÜNÜM", Modifier.weight(1f), K.greenBrush, height = 40.dp, onClick = ProfileCosmeticsAction(onCosmetics))
        GradientButton("🛒 MAĞAZA", Modifier.weight(1f), K.goldBrush, height = 40.dp, onClick = onShop)
    }
}

/** Another player's profile (route argument userId): stats, chat and a duel invitation. */
@Composable
fun UserProfileScreen(
    onBack: () -> Unit,
    onChat: (Long, String) -> Unit,
    onDuel: (Long, String) -> Unit = { _, _ -> },
    vm: ProfileViewModel = hiltViewModel(),
) = ProfileBody("Profil", onBack, vm) { u ->
    // Opening my own id through this route shows my profile without the chat and duel buttons.
    if (!vm.isMe) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        GradientButton("💬 MESAJ", Modifier.weight(1f), K.primaryBrush, height = 40.dp, onClick = ProfileChatAction(onChat, u))
        GradientButton("⚔️ DÜELLO", Modifier.weight(1f), K.duelBrush, height = 40.dp, onClick = ProfileDuelAction(onDuel, u))
    }
}

@Composable
private fun ProfileBody(title: String, onBack: () -> Unit, vm: ProfileViewModel, actions: @Composable ColumnScope.(User) -> Unit) {
    // Each flow is collected only while the lifecycle is at least started, and every new value
    // recomposes the body.
    val u by vm.u.collectAsStateWithLifecycle()
    val stats by vm.stats.collectAsStateWithLifecycle()
    val tx by vm.tx.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar(title, onBack)
            // Delegated properties cannot be smart cast, so the user and error are copied into
            // locals before the null checks below.
            val user = u
            val e = error
            when {
                // The error box wins only while no user has loaded; once a user is shown, a later
                // error leaves the profile on screen.
                e != null && user == null -> ErrorBox(e, ProfileLoadAction(vm))
                user == null -> Loading()
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    item {
                        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(K.surface).padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            Avatar(user.username, 72.dp, avatarId = user.avatar, frameId = user.frame)
                            // An online user gets a green dot after the name; otherwise the name
                            // stands alone.
                            Text(user.username + if (user.online) " 🟢" else "", color = K.text, fontSize = 20.sp, fontWeight = FontWeight.Black)
                            user.title?.let { Text(it, color = K.accent, fontSize = 12.sp) }
                            Text("Seviye ${user.level} · ${user.xp} XP · ${user.gold} 🪙", color = K.muted, fontSize = 12.sp)
                            Text("🔥 Seri ${user.currentStreak} (en iyi ${user.bestStreak}) · 🏅 ${user.achievementsTotal}", color = K.muted, fontSize = 12.sp)
                            Spacer(Modifier.padding(top = 10.dp))
                            // The caller's buttons go here and receive the non-null user, so their
                            // callbacks can read its fields.
                            actions(user)
                        }
                    }
                    // Until stats arrive, all three stat cards are left out and the header shows
                    // alone. Once they arrive, the first card invokes the stats content as a
                    // function for the win/loss bar and the attempts histogram, and the second
                    // calls Content for the duel figures.
                    stats?.let { s ->
                        item { Card { ProfileStatsContent(s)(this) } }
                        item { Card { ProfileStatsContent(s).Content(this) } }
                        item { Card { RankingsContent(s) } }
                    }
                    // Gold transactions are listed only on one's own profile and only when there
                    // is at least one.
                    if (vm.isMe && tx.isNotEmpty()) {
                        item { Text("Altın hareketleri", color = K.text, fontWeight = FontWeight.Bold) }
                        // Rows are keyed by transaction id, so ids must be unique within the list.
                        items(tx, key = { it.id }) { t ->
                            Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(K.surface).padding(10.dp),
                                verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    // A transaction without a note falls back to its type string.
                                    Text(t.note ?: t.type, color = K.text, fontSize = 13.sp)
                                    Text(Turkish.relativeTime(t.createdAt), color = K.muted, fontSize = 11.sp)
                                }
                                // Only positive amounts get an explicit plus, since negatives
                                // already print their minus. For example, 50 shows "+50" in green
                                // and -20 shows "-20" in red, while 0 shows "0" in green because
                                // the colour test uses >= 0.
                                Text((if (t.amount > 0) "+" else "") + t.amount, color = if (t.amount >= 0) K.green else K.red, fontWeight = FontWeight.Bold)
                                Spacer(Modifier.width(8.dp))
                                Text("${t.balanceAfter} 🪙", color = K.muted, fontSize = 11.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared wrapper that gives each stats section a full-width rounded surface with 14 dp inner
 * padding.
 */
@Composable
private fun Card(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(K.surface).padding(14.dp), content = content)
