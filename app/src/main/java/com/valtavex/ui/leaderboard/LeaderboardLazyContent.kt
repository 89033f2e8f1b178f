/*
 * Renders each leaderboard entry as a clickable row inside a lazy list, with styling driven by two
 * independent flags: whether the entry ranks in the top three, and whether it belongs to the
 * signed-in user held in meState. Each row lays out rank, avatar, name with level, and score from
 * left to right, and tapping a row passes the entry's userId to onProfile.
 */
package com.valtavex.ui.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.LeaderboardResponse
import com.valtavex.core.model.User
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.theme.K

/**
 * Skor tablosunun liste içeriği — LazyListScope uzantısı olarak: her satırda sıra no, Avatar,
 * isim+seviye, skor (ilk 3 vurgulu ve skoru altın, sizin satırınız vurgulu).
 * Satıra tıklayınca kullanıcının profiline gidilir.
 */
internal fun LazyListScope.leaderboardLazyContent(
    board: LeaderboardResponse,
    onProfile: (Long) -> Unit,
    meState: State<User?>,
) {
    // items emits one row per entry in list order, and since no key is given, rows are identified
    // by their position.
    items(board.items) { entry ->
        val isTop3 = entry.rank <= 3
        val me = meState.value
        // When meState holds null, no row is marked as the user's own.
        val mine = me != null && entry.userId == me.id
        // The user's own row takes priority over top-three styling, so rank 2 and mine gets the
        // primary tint, while the rank size and gold score below still follow isTop3.
        val bg = when {
            mine -> K.primary.copy(alpha = 0.18f)
            isTop3 -> K.surfaceHi
            else -> K.surface
        }
        val border = if (mine) K.primary else Color.Transparent
        // Profil tıklamasını her satır için önbelleğe al (onProfile ya da satır değişince yeniden oluşur).
        val onClick = remember(onProfile, entry) { { onProfile(entry.userId) } }

        // Clip comes before background so the fill follows the rounded corners, and padding comes
        // after clickable so the padded area also takes taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(bg)
                .border(1.dp, border, RoundedCornerShape(12.dp))
                .clickable(onClick = onClick)
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ranks 1 to 3 show a fixed glyph, and any other rank shows as #n, so rank 12 becomes
            // #12.
            val rank = when (entry.rank) {
                1L -> "\uD83E\uDD47"
                2L -> "\uD83E\uDD48"
                3L -> "\uD83E\uDD49"
                else -> "#${entry.rank}"
            }
            Text(
                rank,
                color = K.muted,
                fontSize = if (isTop3) 20.sp else 14.sp,
                fontWeight = FontWeight.Black,
                modifier = Modifier.width(50.dp),
            )
            Avatar(entry.username, size = 34.dp, avatarId = entry.avatar, frameId = entry.frame)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                val you = if (mine) " (sen)" else ""
                Text(entry.username + you, color = K.text, fontWeight = FontWeight.Bold)
                Text("Level ${entry.level} \u00B7 profili g\u00F6r \u203A", style = MaterialTheme.typography.labelSmall)
            }
            // The %,d pattern groups thousands with the default locale's separator, so 1234567
            // shows as 1,234,567 in an English locale.
            Text(
                "%,d".format(entry.score),
                fontWeight = FontWeight.ExtraBold,
                color = if (isTop3) K.gold else K.text,
            )
        }
    }
}
