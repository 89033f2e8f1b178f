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
import com.valtavex.ui.fx.StarBurst
import com.valtavex.ui.theme.K

// Challenge result dialog: the animated outcome, the attempt counts and rewards,
// and the button that closes the dialog.
@Composable
private fun ChallengeResultDialog(
    session: GameSession,
    myId: Long?,
    onClose: () -> Unit
) {
    // Any status other than exactly "won" is shown as a loss.
    val won = session.status == "won"
    val r = session.rewards
    val ch = r?.challenge
    // Starts at 0.7 scale and springs once to full size when the dialog first appears.
    val scale = remember { Animatable(0.7f) }
    LaunchedEffect(Unit) {
        scale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy))
    }

    // The empty dismiss handler keeps back presses and outside taps from closing the dialog, so
    // only the button below calls onClose.
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .scale(scale.value)
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (won) K.green else K.red, RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (won) StarBurst(modifier = Modifier.size(150.dp))
                Text(if (won) "🎯" else "😔", fontSize = 56.sp)
            }
            Text(
                text = if (won) "${session.guesses.size} DENEMEDE BULDUN" else "BULAMADIN",
                color = if (won) K.green else K.red,
                fontSize = 22.sp, fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(8.dp))
            session.answer?.let { word ->
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                    // Inside this loop ch is the current letter, not the challenge result declared
                    // above.
                    word.forEachIndexed { i, ch ->
                        LetterTile("$ch", if (won) "G" else "B",
                            if (word.length > 7) 32.dp else 40.dp, i * 100)
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            // A null challenge also falls through to the opponent-turn message, the same as a
            // waiting one.
            if (ch != null && !ch.waiting) {
                val prize = ch.prize
                // The null check keeps a missing winner from counting as a win when myId is also
                // null.
                val iWon = ch.winner != null && ch.winner == myId
                // Draw is tested before iWon, so a draw shows its own headline even if a winner id
                // is set.
                val headline = when {
                    ch.draw -> "BERABERE 🤝"
                    iWon -> "KAZANDIN! 🏆"
                    else -> "RAKİBİN KAZANDI"
                }
                Text(headline,
                    color = when { ch.draw -> K.gold; iWon -> K.green; else -> K.red },
                    fontSize = 20.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Role "c" marks the cAttempts box as the user's own, and role "o" the
                    // oAttempts box; a missing count shows "-".
                    RewardBox("🧑", "${ch.cAttempts ?: "-"}", if (ch.role == "c") "Sen" else "Rakip")
                    RewardBox("🧑", "${ch.oAttempts ?: "-"}", if (ch.role == "o") "Sen" else "Rakip")
                    if (iWon && prize > 0) RewardBox("🪙", "+$prize", "Ödül")
                }
                Text(
                    "Deneme sayısı (az olan kazanır; eşitse hızlı olan)",
                    color = K.muted, fontSize = 11.sp,
                    modifier = Modifier.padding(top = 6.dp)
                )
            } else {
                Text(
                    "Sıra rakibinde! Aynı kelimeyi o da oynayacak; daha az denemede bulan kazanır. " +
                    "Sonuç geldiğinde bildirim alacaksın.",
                    color = K.muted, fontSize = 13.sp, textAlign = TextAlign.Center
                )
            }
            if (r != null) ExtraRewardLine(r)
            Spacer(Modifier.height(18.dp))
            GradientButton("TAMAM", Modifier.fillMaxWidth(), if (won) K.greenBrush else K.primaryBrush) { onClose() }
        }
    }
}
