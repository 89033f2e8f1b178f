/*
 * Draws one friend entry inside a caller's column: a row with the avatar, name, stats line and
 * status pills beside a column of three action buttons, then a profile text button on its own
 * line. The friend and five callbacks are fixed at construction, and invoke only reads them. Each
 * button passes the friend's id to its callback; chat and duel invite also pass the username.
 * Because invoke runs in the given ColumnScope, the row and the profile button become consecutive
 * children of that column.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtavex.core.model.Friend
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

private class FriendRowContent(
    private val friend: Friend,
    private val onChat: (Long, String) -> Unit,
    private val onDuelInvite: (Long, String) -> Unit,
    private val onChallenge: (Long) -> Unit,
    private val onProfile: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) = scope.run {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(friend.username, 44.dp, friend.online, friend.avatar, friend.frame)
            Spacer(Modifier.width(10.dp))
            // weight(1f) comes from the enclosing Row and gives this column the width left after
            // the avatar, spacer and button column are measured.
            Column(Modifier.weight(1f)) {
                Text(friend.username, color = K.text, fontWeight = FontWeight.ExtraBold)
                // A null duelsWon is shown as 0.
                Text("Lv ${friend.level} · ${friend.score} puan · ⚔️ ${friend.duelsWon ?: 0} G", style = MaterialTheme.typography.labelSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // Both the label and its colour follow friend.online.
                    Pill(if (friend.online) "Çevrimiçi" else "Çevrimdışı", if (friend.online) K.green else K.muted)
                    if (friend.dailyDone) {
                        Pill("📅 Günlük ✓", K.accent)
                    }
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.End) {
                val onChat = onChat
                GradientButton("💬", Modifier.width(56.dp), height = 34.dp) { onChat(friend.id, friend.username) }
                val onDuelInvite = onDuelInvite
                GradientButton("⚔️", Modifier.width(56.dp), K.duelBrush, height = 34.dp) { onDuelInvite(friend.id, friend.username) }
                val onChallenge = onChallenge
                GradientButton("🎯", Modifier.width(56.dp), K.greenBrush, height = 34.dp) { onChallenge(friend.id) }
            }
        }
        TextButton({ onProfile(friend.id) }, Modifier.align(Alignment.End)) { Text("👤 Profil") }
    }
}
