/*
 * Builds the rows of the friends screen. avC picks an avatar ring colour from the user id modulo
 * 6; floorMod keeps negative ids in range, so id -1 maps to index 5. FriendRow shows an avatar, a
 * name and a caller-supplied meta block. On the right it shows either an action slot or one emoji
 * button for each callback that is set. RequestCard gives duel invites, incoming requests and
 * outgoing requests the same rounded surface.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.DuelInvite
import com.valtavex.core.model.FriendRequest
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

/** Ring colour of a user's avatar, fixed per user id. */
internal fun avC(id: Long): Color = listOf(K.primary, K.accent, K.pink, K.green, K.gold, K.red)[Math.floorMod(id, 6L).toInt()]

/**
 * One user row of the friends screen: avatar, name and [meta]; friends get chat / duel / challenge
 * buttons, search results an [action] slot. A long press runs [onRemove] (remove the friend).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FriendRow(
    id: Long,
    username: String,
    displayName: String,
    avatarUrl: String?,
    color: Color,
    meta: @Composable () -> Unit,
    onClick: () -> Unit,
    onChat: (() -> Unit)? = null,
    onDuel: (() -> Unit)? = null,
    onChallenge: (() -> Unit)? = null,
    onRemove: (() -> Unit)? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // clip comes before background, so the surface is rounded. padding comes after
    // combinedClickable, so the padded area is tappable too. When onRemove is null, no long-press
    // handler is set.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface)
            .combinedClickable(onClick = onClick, onLongClick = onRemove).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The border is drawn at the box edge and the 2 dp padding sits inside it, so a gap
        // separates the coloured ring from the avatar.
        Box(Modifier.border(2.dp, color, CircleShape).padding(2.dp)) { Avatar(name = displayName, size = 40.dp, avatarId = avatarUrl) }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column all leftover width, which pushes the trailing buttons
        // to the right edge.
        Column(Modifier.weight(1f)) {
            // A blank display name falls back to the username, so "  " shows the username instead.
            Text(displayName.ifBlank { username }, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 14.sp)
            meta()
        }
        // A non-null action replaces all three icon buttons, even when their callbacks are also
        // set.
        if (action != null) action()
        else Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Each icon appears only if its callback is non-null. With none set, the trailing Row
            // is empty.
            onChat?.let { RowIcon("💬", it) }
            onDuel?.let { RowIcon("⚔️", it) }
            onChallenge?.let { RowIcon("🎯", it) }
        }
    }
}

@Composable
private fun RowIcon(emoji: String, onClick: () -> Unit) {
    Box(
        Modifier.clip(RoundedCornerShape(10.dp)).background(K.bg2).combinedClickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) { Text(emoji, fontSize = 16.sp) }
}

// ── İstekler listesi parçaları (FriendsLazyListContent) ─────────────────

@Composable
internal fun FriendsSectionHeader(text: String) =
    Text(text, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))

@Composable
private fun RequestCard(content: @Composable ColumnScope.() -> Unit) =
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).padding(12.dp), content = content)

@Composable
internal fun DuelInviteRow(invite: DuelInvite, onOpenDuel: (Long) -> Unit) = RequestCard { DuelInviteItem(invite, onOpenDuel) }

/**
 * The card content comes from calling Content on a FriendRequestCard built from this request and
 * the view model.
 */
@Composable
internal fun IncomingRow(request: FriendRequest, vm: FriendsViewModel) = RequestCard { with(FriendRequestCard(request, vm)) { Content() } }

/**
 * Outgoing requests offer no action: they show only the username with a fixed pending pill.
 */
@Composable
internal fun OutgoingRow(request: FriendRequest) = RequestCard {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Avatar(request.username, 40.dp)
        Spacer(Modifier.width(10.dp))
        Text(request.username, color = K.text, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        Pill("Bekliyor", K.muted)
    }
}
