package com.valtavex.ui.duel

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.theme.K

// Draws a single player's card: avatar, name, a row of markers for the remaining
// chances and a status line; the border colour animates with the active state.
@Composable
private fun PlayerCard(
    name: String, active: Boolean, left: Int, max: Int, modifier: Modifier,
    avatar: String? = null, frame: String? = null, name0: String = name,
) {
    val ring by animateColorAsState(if (active) K.green else K.line, label = "g")
    Row(
        modifier.clip(RoundedCornerShape(14.dp)).background(if (active) K.green.copy(0.12f) else K.surface)
            .border(1.5.dp, ring, RoundedCornerShape(14.dp)).padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar takes name0, which defaults to name, so the avatar can be keyed separately
        // from the shown label.
        Avatar(name0, 34.dp, avatarId = avatar, frameId = frame)
        Spacer(Modifier.width(6.dp))
        // The weight lets this column take the space the avatar leaves, so a long name is cut with
        // an ellipsis.
        Column(Modifier.weight(1f)) {
            Text(name, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Kalan hak işaretçileri
            Row(Modifier.padding(top = 3.dp), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // One marker per chance up to max, and the first left of them are filled. With max
                // = 3 and left = 1, one dot is coloured and two use K.line. If left exceeds max,
                // every dot is filled. If max is zero or less, no dots are drawn.
                repeat(max) { i ->
                    val c = if (i < left) { if (active) K.green else K.accent } else K.line
                    // A 50 percent corner radius on a square turns each 7dp marker into a circle.
                    Box(Modifier.size(7.dp).clip(RoundedCornerShape(50)).background(c))
                }
            }
            // While active, the status line replaces the count with a fixed word.
            Text(if (active) "oynuyor" else "$left hak", color = if (active) K.green else K.muted,
                fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
}
