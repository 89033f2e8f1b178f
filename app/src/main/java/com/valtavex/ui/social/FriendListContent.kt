/*
 * Emits one lazy-list row per friend and writes taps into a shared MutableState<Friend?>; when
 * ConfirmChallengeAction gets the same state, the tapped row becomes the challenge target.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Friend
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.theme.K

/** Friend list items; tapping a row selects that friend, the selected one is highlighted. */
internal class FriendListContent(
    private val friends: List<Friend>,
    private val selState: MutableState<Friend?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(la: LazyListScope) {
        // Rows are keyed by friend id, so selection and row state follow a friend when the list
        // reorders; ids must be unique or the lazy list throws.
        la.items(
            items = friends,
            key = { f -> f.id },
            contentType = NullContentType,
        ) { f ->
            val sel = selState.value?.id == f.id
            // Selection compares ids, not instances, so a new Friend object with the same id still
            // shows as selected. Clip comes before background and clickable so fill and ripple
            // follow the rounded corners, and padding comes last so the padded area is tappable.
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                    .background(if (sel) K.primary.copy(alpha = 0.25f) else K.bg2)
                    .border(1.dp, if (sel) K.primary else Color.Transparent, RoundedCornerShape(12.dp))
                    .clickable { selState.value = f }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Avatar(f.username, 32.dp, f.online, f.avatar, f.frame)
                Spacer(Modifier.width(8.dp))
                // Weight 1 gives the name the leftover width and pushes the level label to the
                // row's end.
                Text(f.username, color = K.text, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("Blm ${f.level}", color = K.muted, fontSize = 11.sp)
            }
        }
    }
}
