package com.valtavex.ui.duel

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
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
import com.valtavex.core.model.Duel
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.theme.K

// The duel result composable: a dialog with the outcome, the answer tiles, the stake
// figures and the rematch and exit actions.
@Composable
private fun DuelResult(d: Duel, onExit: () -> Unit, onLog: () -> Unit = {}, onRematch: () -> Unit = {}, rematchBusy: Boolean = false) {
    // iWon is nullable, and null counts as not won. Every branch checks draw before won, so a draw
    // never shows win or loss styling.
    val won = d.iWon == true; val draw = d.result == "draw"
    // Remember keeps the same Animatable across recompositions. The spring from 0.7 to 1 with
    // damping 0.5 overshoots before settling.
    val sc = remember { Animatable(0.7f) }; LaunchedEffect(Unit) { sc.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // The dismiss callback is empty, so back and outside taps leave the dialog open. Only the exit
    // buttons call onExit.
    Dialog({}) {
        Column(Modifier.scale(sc.value).fillMaxWidth()
            .clip(RoundedCornerShape(26.dp))
            .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
            .border(1.dp, if (draw) K.muted else if (won) K.green else K.red, RoundedCornerShape(26.dp))
            .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(if (draw) "🤝" else if (won) "🏆" else "💀", fontSize = 60.sp)
            Text(if (draw) "BERABERE" else if (won) "KAZANDIN!" else "KAYBETTİN",
                color = if (draw) K.muted else if (won) K.green else K.red,
                fontSize = 26.sp, fontWeight = FontWeight.Black)
            // sebep satırı: süre/terk/beraberlik yazıyı değiştirir
            Text(when (d.result) {
                "forfeit" -> if (won) "Rakip çekildi" else "Düellodan çekildin"
                "timeout" -> if (won) "Rakibin süresi doldu" else "Süren doldu"
                "draw" -> "İkiniz de bulamadınız, bahisler iade edildi"
                else -> if (won) "Kelimeyi ilk sen buldun" else "Rakip kelimeyi önce buldu"
            }, color = K.muted, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                // With no answer, no tiles are drawn. The last argument grows by 100 per tile, so
                // the fifth tile gets 400.
                d.answer?.forEachIndexed { i, c -> LetterTile(c.toString(), if (won) "G" else if (draw) "Y" else "B", 40.dp, i * 100) }
            }
            Spacer(Modifier.height(14.dp))
            // kapanis muhasebesi: beraberlikte havuz/komisyon gosterilmez
            if (!draw) Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                StatBox(d.pot.toString(), "Havuz"); StatBox("-${d.commission}", "Komisyon", color = K.muted)
                // The winner sees winAmount, while the loser sees betAmount as the loss.
                StatBox("${if (won) "+" else "-"}${if (won) d.winAmount else d.betAmount}",
                    if (won) "Kazanç" else "Kayıp", color = if (won) K.gold else K.red)
            }
            Spacer(Modifier.height(18.dp))
            val rm = d.rematch
            // The opponent leaving is checked first. It hides the rematch controls even if our own
            // request is still pending.
            if (rm.opponentLeft) {
                Pill("Rakip ayrıldı", K.muted)
                Spacer(Modifier.height(10.dp))
                GradientButton("ÇIK", Modifier.fillMaxWidth(), K.primaryBrush, onClick = { onExit() })
            } else if (rm.iWant) {
                // Gonderildi: spinner'li bekleme.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(16.dp), color = K.gold,
                        strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Rövanş isteğin gönderildi, rakip bekleniyor…", color = K.gold,
                        fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(10.dp))
                // While our request is pending, exit is the only action; there is no cancel.
                OutlinedButton(onExit, Modifier.fillMaxWidth()) { Text("ÇIK") }
            } else {
                // The opponent's request is only announced here, before we have sent our own.
                if (rm.opponentWants) {
                    Pill("🔥 Rakip rövanş istiyor!", K.gold)
                    Spacer(Modifier.height(8.dp))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    OutlinedButton(onExit, Modifier.weight(1f).height(52.dp),
                        shape = RoundedCornerShape(16.dp)) { Text("ÇIK") }
                    // While rematchBusy is set, the button is disabled and shows "…", so a second
                    // tap cannot send another request.
                    GradientButton(if (rematchBusy) "…" else "RÖVANŞ ⚔️", Modifier.weight(1.4f),
                        K.duelBrush, height = 52.dp, enabled = !rematchBusy, onClick = { onRematch() })
                }
                Text("Aynı bahisle (${d.betAmount} \uD83E\uDE99) yeniden. İki taraf da isterse başlar.",
                    modifier = Modifier.padding(top = 6.dp), color = K.muted, fontSize = 11.sp,
                    textAlign = TextAlign.Center)
            }

            // The match log link is shown under every rematch state.
            TextButton(onClick = onLog) { Text("Maç Kaydını Gör", color = K.textDim, fontSize = 12.sp) }
        }
    }
}
