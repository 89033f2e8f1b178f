package com.valtavex.ui.game

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.valtavex.core.model.GameSession
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.theme.K

// Revive dialog of the game screen: the out-of-attempts message, the session's known
// letters, the ad button and the give-up button.
@Composable
private fun ReviveDialog(s: GameSession, busy: Boolean, extra: Int, onWatch: () -> Unit, onGiveUp: () -> Unit) {
    // Remembered so recomposition does not restart the pop-in. It grows from 70% to full size, and
    // the 0.5 damping ratio makes it overshoot slightly before settling.
    val scale = remember { Animatable(0.7f) }
    // The Unit key runs this once each time the dialog enters composition.
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // The dismiss request is ignored, so back presses and outside taps do not close the dialog. It
    // is left only through onWatch or onGiveUp, and while busy both are disabled.
    Dialog(onDismissRequest = { }) {
        Column(
            Modifier
                .scale(scale.value)
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, K.gold, RoundedCornerShape(26.dp))
                .padding(22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("😰", fontSize = 56.sp)
            Text("SON ŞANS!", color = K.gold, fontSize = 26.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(6.dp))
            Text(
                "Denemelerin bitti ama pes etme. Kısa bir reklam izle, aynı kelimede +$extra deneme hakkı kazan.",
                color = K.muted, textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(10.dp))
            // Kelimenin bilinen harflerini göster; bilinmeyenler "?" olur.
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                for (ch in s.knownPositions) {
                    // There is one tile per entry of knownPositions, so the row is as long as that
                    // list. Known letters pass "G" as the second argument; unknown ones pass null.
                    LetterTile(ch ?: "?", if (ch != null) "G" else null, tileSize = 36.dp)
                }
            }
            Spacer(Modifier.height(18.dp))
            GradientButton(
                if (busy) "REKLAM YÜKLENİYOR…" else "📺 REKLAM İZLE & TEKRAR DENE",
                Modifier.fillMaxWidth(), brush = K.greenBrush, enabled = !busy,
                onClick = onWatch,
            )
            Spacer(Modifier.height(8.dp))
            // Disabled while busy, so the player cannot give up during an ad load started by
            // onWatch.
            TextButton(onClick = onGiveUp, enabled = !busy) {
                Text("Pes et — kaybet (kuyruk otomatik devam etsin)", color = K.muted, fontSize = 13.sp)
            }
        }
    }
}
