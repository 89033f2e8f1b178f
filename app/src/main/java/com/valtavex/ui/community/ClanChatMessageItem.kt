/*
 * Builds the content lambda for a lazy chat list and looks up each message by its index in items.
 * The user is read through the State delegate inside the lambda, so a change to the signed-in user
 * recomposes the rows that read it. System messages render as a centered pill. Other messages
 * render as bubbles whose side, fill, corner shape, avatar and name label all follow one ownership
 * check.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.ClanMsg
import com.valtavex.core.model.User
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.theme.K

/**
 * Item content for the clan chat list: system notices are centered,
 * the current user's messages are aligned to the end without an avatar.
 */
fun ClanChatMessageItem(
    items: List<ClanMsg>,
    userState: State<User?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val user by userState
    val m = items[index]
    if (m.system) {
        // The full-width box centers the notice across the whole row rather than within its own
        // width.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // RoundedCornerShape(50) is a percent, so each corner is half the height and the label
            // becomes a pill.
            Text(
                m.content,
                fontSize = 11.sp,
                color = K.muted,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(K.surface)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
    } else {
        // While no user is loaded, user?.id is null, so a message counts as mine only if its
        // userId is also null.
        val mine = m.userId == user?.id
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Own messages skip the avatar and spacer, so the bubble sits flush at the end.
            if (!mine) {
                // Falls back to "?" when the username is null, matching the name label inside the
                // bubble.
                Avatar(m.username ?: "?", size = 28.dp, avatarId = m.avatar, frameId = m.frame)
                Spacer(Modifier.width(6.dp))
            }
            // Width is capped at 280dp. The 4dp corner sits at the bottom on the sender's side
            // (bottomEnd for mine, bottomStart for others), forming a tail toward that row edge.
            Column(
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp, topEnd = 16.dp,
                            bottomStart = if (mine) 16.dp else 4.dp,
                            bottomEnd = if (mine) 4.dp else 16.dp,
                        )
                    )
                    .background(if (mine) K.primary else K.surface)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            ) {
                // Only other members' bubbles carry the gold bold name label.
                if (!mine) {
                    Text(
                        m.username ?: "?",
                        fontSize = 10.sp,
                        color = K.gold,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Own messages use white text on the primary fill; others use the theme text color
                // on the surface fill.
                Text(
                    m.content,
                    fontSize = 14.sp,
                    color = if (mine) Color.White else K.text,
                )
            }
        }
    }
}
