package com.valtavex.ui.game

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.valtavex.core.model.GameSession
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.fx.StarBurst
import com.valtavex.ui.fx.rememberCountUp
import com.valtavex.ui.theme.K

// Round-end dialog: shows the result, the room reward and the buttons for the next
// round or the end of the game.
@Composable
private fun RoomRoundDialog(session: GameSession, onNext: () -> Unit, onClose: () -> Unit) {
    val won = session.status == "won"
    val r = session.rewards
    // Missing round or rounds counts default to 1, so a session without them is treated as its
    // last round. A room the rewards mark as finished also ends here, even mid-count; for example,
    // round 2 of 5 is last only if roomFinished is true.
    val last = (session.round ?: 1) >= (session.rounds ?: 1) || r?.roomFinished == true
    val scale = remember { Animatable(0.7f) }
    // The Unit key runs the pop-in once per dialog showing; recompositions do not restart it from
    // 0.7.
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(Spring.DampingRatioMediumBouncy)) }
    // The empty dismiss handler means back presses and outside taps do not close the dialog; only
    // the buttons leave it.
    Dialog(onDismissRequest = {}) {
        Column(
            Modifier.scale(scale.value).fillMaxWidth().clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (won) K.green else K.red, RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (won) StarBurst(modifier = Modifier.size(150.dp))
                // A win takes precedence over timedOut for the icon, and the title below uses the
                // same order.
                Text(if (won) "🎉" else if (session.timedOut) "⏰" else "😔", fontSize = 56.sp)
            }
            Text(
                if (won) "TUR ${session.round ?: 1} TAMAM!" else if (session.timedOut) "SÜRE DOLDU" else "OLMADI",
                color = if (won) K.green else K.red, fontSize = 24.sp, fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(6.dp))
            Text(
                if (won) "${session.guesses.size} denemede buldun" else "Bu turdan puan alamadın",
                color = K.muted
            )

            // The reward row appears only when rewards are present; the title, summary and buttons
            // show either way.
            if (r != null) {
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    RewardBox("🎪", "+${rememberCountUp(r.roomPoints)}", "Oda puanı")
                }
            }
            // This formula is a fixed label and is not computed from the session.
            Text(
                "Puan = 100 + kalan deneme×20 + hız bonusu",
                color = K.muted, fontSize = 11.sp,
                modifier = Modifier.padding(top = 6.dp)
            )

            Spacer(Modifier.height(20.dp))
            if (!last) {
                GradientButton("SIRADAKİ TUR  ▶", Modifier.fillMaxWidth(), K.greenBrush, onClick = onNext)
            } else {
                GradientButton("SONUÇLARA GİT  🏆", Modifier.fillMaxWidth(), K.goldBrush, onClick = onClose)
            }
            Spacer(Modifier.height(8.dp))
            // On the last round the main button already calls onClose, so the separate exit link
            // is shown only mid-room.
            if (!last) TextButton(onClick = onClose) { Text("Odadan çık", color = K.muted) }
        }
    }
}
