package com.valtavex.ui.support

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.TicketMessage
import com.valtavex.core.util.Turkish
import com.valtavex.ui.theme.K

// Chat bubble for one ticket message: sender label, text, optional attachment image and time.
@Composable
private fun Bubble(m: TicketMessage, onImage: (String) -> Unit, load: suspend (String) -> Bitmap?) {
    val admin = m.fromAdmin
    // Admin messages align left and the user's own messages align right.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (admin) Arrangement.Start else Arrangement.End, verticalAlignment = Alignment.Top) {
        // Corners run topStart, topEnd, bottomEnd, bottomStart. The 4.dp "tail" corner sits at the
        // bottom on the sender's side: bottom-left for admin, bottom-right for the user.
        Column(
            Modifier.widthIn(max = 300.dp)
                .clip(RoundedCornerShape(16.dp, 16.dp, if (admin) 16.dp else 4.dp, if (admin) 4.dp else 16.dp))
                .background(if (admin) K.surfaceHi else K.primary.copy(alpha = .75f))
                .padding(12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            Text(if (admin) "🎧 ${m.sender ?: "Destek Ekibi"}" else "Sen",
                color = if (admin) K.accent else Color.White.copy(alpha = .8f),
                fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Blank text is skipped so an attachment-only message shows no empty line.
            if (m.message.isNotBlank()) Text(m.message, color = K.text, fontSize = 14.sp, modifier = Modifier.padding(top = 2.dp))
            m.attachment?.let { path ->
                var bmp by remember(path) { mutableStateOf<Bitmap?>(null) }
                // Keyed on path, so a new attachment restarts the load and the bitmap reset by
                // remember(path) shows the spinner again. The load is cancelled if the bubble
                // leaves composition.
                LaunchedEffect(path) { bmp = load(path) }
                Box(
                    Modifier.padding(top = 6.dp).fillMaxWidth().heightIn(min = 80.dp, max = 220.dp)
                        .clip(RoundedCornerShape(10.dp)).background(K.bg2).clickable { onImage(path) },
                    contentAlignment = Alignment.Center,
                ) {
                    // Copy the delegated state into a local so the null check smart-casts; a
                    // delegated property cannot be smart-cast.
                    val b = bmp
                    if (b != null) Image(b.asImageBitmap(), contentDescription = "ekran görüntüsü",
                        modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
                    else CircularProgressIndicator(Modifier.size(20.dp), color = K.muted, strokeWidth = 2.dp)
                }
            }
            // The timestamp sits at the bubble's trailing edge, whichever side the bubble is on.
            Text(Turkish.relativeTime(m.createdAt), color = K.muted, fontSize = 10.sp,
                modifier = Modifier.padding(top = 4.dp).align(Alignment.End))
        }
    }
}
