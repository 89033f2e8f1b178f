/*
 * Adds a tournament leaderboard to a lazy list, emitting one rounded, tappable row per standing in
 * the order given. Tapping a row passes that standing's username to onProfile.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.TStanding
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.theme.K

// One row per tournament standing: rank badge, avatar, name/title and score/prize.
fun LazyListScope.tournamentStandingRows(
    standings: List<TStanding>,
    onProfile: (String) -> Unit
) = itemsIndexed(
    items = standings
) { _, r ->
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(K.surface)
            .clickable { onProfile(r.username) }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ranks 1 to 3 show a medal emoji in gold, and any other rank shows its number in muted
        // colour. For example, rank 7 shows "7". The fixed 32dp width keeps avatars lined up
        // whether the badge is an emoji or a multi-digit number.
        Text(
            when (r.rank) {
                1 -> "🥇"; 2 -> "🥈"; 3 -> "🥉"
                else -> "${r.rank}"
            },
            Modifier.width(32.dp),
            color = if (r.rank <= 3) K.gold else K.muted,
            fontWeight = FontWeight.Black
        )
        // The avatar and frame are chosen by the standing's own ids, with the username passed
        // alongside them.
        Avatar(r.username, 34.dp, avatarId = r.avatar, frameId = r.frame)
        Spacer(Modifier.width(8.dp))
        // Weight 1f gives this column all leftover width, which pushes the score column to the
        // row's right edge.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(r.username, color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // A null title falls back to a level label built from r.level in muted colour, while a
            // present title shows in gold.
            Text(
                r.title ?: "Bölüm ${r.level}",
                color = if (r.title != null) K.gold else K.muted,
                fontSize = 10.sp
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text("${r.score} p", color = K.gold, fontWeight = FontWeight.Black)
            // The prize line appears only when the prize is above zero, so this column is one or
            // two lines tall. The row's vertical centring absorbs the difference.
            if (r.prize > 0)
                Text("+${r.prize} 🪙", color = K.green, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
}
