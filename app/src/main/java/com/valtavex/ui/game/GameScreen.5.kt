package com.valtavex.ui.game

import androidx.compose.animation.core.Animatable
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.valtavex.core.model.GameSession
import com.valtavex.core.model.Rewards
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.components.Pill
import com.valtavex.ui.fx.StarBurst
import com.valtavex.ui.fx.rememberCountUp
import com.valtavex.ui.theme.K

// Result dialog of an arcade round: shows the outcome, the rewards and the buttons.
@Composable
private fun ArcadeResultDialog(
    s: GameSession, mode: String, onAgain: () -> Unit, onClose: () -> Unit, onEndRun: () -> Unit
) {
    val won = s.status == "won"
    val rw = s.rewards
    // Starts at 70% size and springs to full size; a damping ratio of 0.5 overshoots past 1 before
    // settling. remember keeps the Animatable across recompositions.
    val pop = remember { Animatable(0.7f) }
    // Keyed on Unit, so the pop plays once when the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { pop.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // The empty dismiss handler ignores back presses and outside taps, so the dialog closes only
    // through one of its buttons.
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .scale(pop.value)
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (won) K.green else K.red, RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (won) StarBurst(modifier = Modifier.size(150.dp))
                // A win takes precedence. timedOut only chooses between the two loss icons.
                Text(if (won) "🎉" else if (s.timedOut) "⏰" else "😔", fontSize = 56.sp)
            }
            Text(
                if (won) "HARİKA!" else if (s.timedOut) "SÜRE DOLDU" else "OLMADI",
                color = if (won) K.green else K.red,
                fontSize = 26.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(6.dp))
            Text(
                if (won) "${s.guesses.size} denemede buldun" else "Doğru cevap:",
                color = K.muted
            )
            Spacer(Modifier.height(8.dp))
            // With no answer, no tiles are drawn, even though a loss still shows the "Doğru
            // cevap:" label.
            s.answer?.let { a ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Words longer than 7 letters get 32dp tiles so the row stays narrower. The
                    // last argument grows by 100 per tile: 0, 100, 200 and so on.
                    a.forEachIndexed { i, ch ->
                        LetterTile(
                            ch.toString(),
                            if (won) "G" else "B",
                            if (a.length > 7) 32.dp else 40.dp,
                            i * 100
                        )
                    }
                }
            }
            /* === ARCADE TUR ÖZETİ === */
            val run = rw?.run ?: s.run
            // Prefers the run from the rewards and falls back to the session's run. The summary
            // appears in marathon after a win or a loss, and is hidden when neither source has a
            // run.
            if (mode == "marathon" && run != null) {
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    RewardBox("🔥", run.streak.toString(), if (won) "Seri" else "Seri bitti")
                    RewardBox("📝", run.words.toString(), "Kelime")
                    RewardBox("🪙", run.goldEarned.toString(), "Toplam")
                }
            }
            // The reward section needs both a win and a non-null rewards object.
            if (won && rw != null) {
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    RewardBox("🪙", "+${rw.gold.rememberCountUp()}", "Altın")
                    RewardBox("✨", "+${rw.xp.rememberCountUp()}", "XP")
                    RewardBox("🏆", "+${rw.score.rememberCountUp()}", "Puan")
                }
                // Each bonus line is hidden unless its amount is above zero.
                if (rw.timeBonus > 0) Text(
                    "⏱️ Hız bonusu +${rw.timeBonus} altın",
                    color = K.gold,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 6.dp)
                )
                if (rw.bonus > 0) Text(
                    "🔥 Seri bonusu +${rw.bonus} altın!",
                    color = K.gold,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 4.dp)
                )
                if (rw.capped) Text(
                    "Bu modun günlük altın limitine ulaştın – XP ve puan kazanmaya devam edersin",
                    color = K.muted,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 6.dp)
                )
                ExtraRewardLine(rw)
                for (a in rw.achievements) {
                    Spacer(Modifier.height(6.dp)); Pill("🏅 Başarım: ${a.name}", K.gold)
                }
            }
            Spacer(Modifier.height(20.dp))
            // In marathon a win continues the run with the next word. Every other outcome offers a
            // replay.
            val nextWord = mode == "marathon" && won
            GradientButton(
                if (nextWord) "SIRADAKİ KELİME  ▶" else "TEKRAR OYNA  ▶",
                Modifier.fillMaxWidth(),
                if (won) K.greenBrush else K.primaryBrush,
                onClick = { onAgain() }
            )
            Spacer(Modifier.height(8.dp))
            // After a marathon win, the secondary button ends the run. A marathon loss shows the
            // plain close button instead.
            if (mode == "marathon" && won) TextButton(onClick = onEndRun) {
                Text(
                    "TURU BİTİR",
                    color = K.muted,
                    fontWeight = FontWeight.Bold
                )
            }
            else TextButton(onClick = onClose) {
                Text(
                    "KAPAT",
                    color = K.muted,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
