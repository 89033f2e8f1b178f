/*
 * Draws one row of a lazy list for a clan request, holding the item list and view model it was
 * built with. On each call the entry at the given index is cast to ClanRequest and shown as an
 * avatar, a name with its level line, an accept button and a text reject button. Both buttons get
 * their click handlers from helpers that take the view model and the request, so the row itself
 * changes no state.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.ClanRequest
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

class ClanRequestItem(
    private val items: List<Any?>,
    private val vm: CommunityViewModel,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast fails if the entry at this index is not a ClanRequest, so items must hold only
        // requests.
        val r = items[index] as ClanRequest
        // Clip and border share the same 14 dp shape so the fill and outline line up, and padding
        // comes last so the content sits inside the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(K.surface)
                .border(1.dp, K.gold, RoundedCornerShape(14.dp))
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(r.username, 36.dp, avatarId = r.avatar, frameId = r.frame)
            Spacer(Modifier.width(8.dp))
            // weight(1f) lets the name column take the leftover width, which pushes both buttons
            // to the right end.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    r.username,
                    color = K.text,
                    fontWeight = FontWeight.Bold,
                )
                // The level is joined to a fixed prefix by string concatenation, so level 12 shows
                // as the prefix followed by 12.
                Text(
                    "Bölüm " + r.level,
                    color = K.muted,
                    fontSize = 11.sp,
                )
            }
            // A fixed 48 dp width keeps the accept button small. Its handler is rebuilt from vm
            // and r on every recomposition.
            GradientButton(
                text = "✓",
                modifier = Modifier.width(48.dp),
                brush = K.greenBrush,
                height = 34.dp,
                onClick = acceptClanRequest(vm, r),
            )
            Spacer(Modifier.width(6.dp))
            TextButton(onClick = rejectClanRequest(vm, r)) {
                RejectRequestLabel()
            }
        }
    }
}
