package com.valtavex.ui.messages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Message
import com.valtavex.core.model.User
import com.valtavex.ui.theme.K

/** One chat bubble: mine on the right, theirs on the left; a long press deletes it. */
internal class ChatItemContent(private val list: List<Message>, private val me: State<User?>, private val vm: ChatViewModel) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val m = list[index]
        val mine = me.value?.id == m.senderId
        Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
            // The bubble's smaller 4dp corner sits on the sender's side. Incoming
            // bubbles use a two-stop brush of the same colour, so both branches pass a
            // Brush to background.
            Row(
                Modifier
                    .widthIn(max = 290.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = if (mine) 16.dp else 4.dp,
                            bottomEnd = if (mine) 4.dp else 16.dp,
                        )
                    )
                    .background(if (mine) Brush.linearGradient(listOf(K.primary, K.accent)) else Brush.linearGradient(listOf(K.surface, K.surface)))
                    .combinedClickable(onClick = {}, onLongClick = { vm.delete(m.id) })
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(m.text, color = K.text, fontSize = 14.sp)
                // correct is nullable, so only an explicit false counts as wrong. When
                // it is null, no mark is shown rather than a cross.
                val wrong = m.correct != null && !m.correct
                Spacer(Modifier.width(4.dp))
                Text(if (m.correct == true) "✓" else if (wrong) "✕" else "", color = if (m.correct == true) K.green else K.red, fontSize = 10.sp)
                // My messages show ✓✓ once the other user has read them (message:read).
                if (mine) Text(if (m.read) " ✓✓" else " ✓", color = if (m.read) K.accent else K.muted, fontSize = 10.sp)
            }
        }
    }
}
