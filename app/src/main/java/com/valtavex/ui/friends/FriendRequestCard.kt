/*
 * Renders one pending friend request as a row with the avatar, the username and level, and two
 * buttons whose click handlers are built from the view model and the request. The card keeps both
 * as constructor state. Content is an extension on ColumnScope, so it can only be called inside a
 * Column's content.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtavex.core.model.FriendRequest
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

internal class FriendRequestCard(
    private val request: FriendRequest,
    private val model: FriendsViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Avatar(request.username, 40.dp)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the text column whatever width remains after the avatar, the
            // spacers and the two fixed 48 dp buttons, so the buttons stay pinned at the row's
            // end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = request.username,
                    fontWeight = FontWeight.Bold,
                    color = K.text
                )
                Text("Level ${request.level}", style = MaterialTheme.typography.labelSmall)
            }
            GradientButton(
                "✓",
                modifier = Modifier.width(48.dp),
                brush = K.greenBrush,
                height = 36.dp,
                onClick = AcceptFriendRequest(model, request)
            )
            Spacer(Modifier.width(6.dp))
            // The 48 by 36 dp size matches the accept button. Zero content padding keeps the
            // default horizontal padding from leaving the ✕ glyph no room.
            OutlinedButton(
                onClick = RejectFriendRequest(model, request),
                modifier = Modifier
                    .width(48.dp)
                    .height(36.dp),
                contentPadding = PaddingValues(0.dp)
            ) { Text("✕", color = K.red) }
        }
    }
}
