/*
 * Shows the player's lives from UserRepository as a small chip and as a dialog, both driven by one
 * shared countdown composable. The countdown updates a clock state every second and works out the
 * seconds left until the next life from nextInSeconds and users.livesAt. When that reaches zero
 * while lives are below max, it calls refreshLives. LivesDialog adds a heart grid, status text and
 * an ad button handled by LivesViewModel, and it cannot be closed while the view model is busy.
 */
package com.valtavex.ui.lives

import android.app.Activity
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.Lives
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

/**
 * Negative input clamps each part to zero, so -5 gives "00:00". 125 gives "02:05". Minutes are not
 * capped, so 3700 gives "61:40".
 */
fun fmtCountdown(sec: Int): String {
    val m = (sec / 60).coerceAtLeast(0); val s = (sec % 60).coerceAtLeast(0)
    return "%02d:%02d".format(m, s)
}

/** Canlar geri sayımı: her saniye tiklar, süre dolunca canları tazeler.
 *  Döner: (lives, kalanSaniye) */
@Composable
fun rememberLivesCountdown(users: UserRepository): Pair<Lives?, Int> {
    val lives by users.lives.collectAsStateWithLifecycle()
    // Holding the clock in state means each write triggers recomposition, which recomputes
    // remaining.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on lives, so a new lives value restarts the ticking loop. The loop ends only when the
    // effect leaves composition.
    LaunchedEffect(lives) {
        while (true) { delay(1000); now = System.currentTimeMillis() }
    }
    // Copied into a local val so the null and field checks below can smart-cast.
    val l = lives
    // livesAt is compared with currentTimeMillis in milliseconds. For example, nextInSeconds 300
    // with 10500 ms elapsed gives 300 - 10 = 290. The result is 0 when lives are unknown or full.
    val remaining = if (l == null || l.current >= l.max) 0
    else (l.nextInSeconds - ((now - users.livesAt) / 1000).toInt()).coerceAtLeast(0)
    // Süre bitti → hafif gecikmeyle yenile
    LaunchedEffect(remaining == 0, l?.current) {
        if (l != null && l.current < l.max && remaining == 0) { delay(800); users.refreshLives() }
    }
    return l to remaining
}

/** Daire köşeli kalp göstergesi + sonraki can geri sayımı. Kapalıysa hiçbir şey çizmez. */
@Composable
fun LivesChip(users: UserRepository, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val (l, remaining) = rememberLivesCountdown(users)
    // The countdown is called before this return, so its refresh effect still runs for a disabled
    // or missing lives value.
    if (l == null || !l.enabled) return
    // Scales between 1 and 1.15 every 700 ms and back. It is applied to the heart only when
    // current is 0.
    val pulse by rememberInfiniteTransition("p").animateFloat(
        1f, 1.15f, infiniteRepeatable(tween(700), RepeatMode.Reverse), "s"
    )
    Row(
        modifier
            .clip(RoundedCornerShape(50)).background(K.surface)
            .border(1.dp, K.red.copy(alpha = .5f), RoundedCornerShape(50))
            .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("❤️", fontSize = 14.sp, modifier = Modifier.scale(if (l.current == 0) pulse else 1f))
        Spacer(Modifier.width(4.dp))
        // The count turns red at zero lives.
        Text("${l.current}/${l.max}", color = if (l.current == 0) K.red else K.text,
            fontWeight = FontWeight.ExtraBold, fontSize = 14.sp)
        // The timer is shown only while a life is still regenerating.
        if (l.current < l.max) {
            Spacer(Modifier.width(6.dp))
            Text(fmtCountdown(remaining), color = K.muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Canlar paneli: geri sayım + reklam + bekle. */
@Composable
fun LivesDialog(onDismiss: () -> Unit, vm: LivesViewModel = hiltViewModel(), title: String = "Canların") {
    val (lives, remaining) = rememberLivesCountdown(vm.users)
    val busy by vm.busy.collectAsStateWithLifecycle()
    val msg by vm.msg.collectAsStateWithLifecycle()
    val cfg by vm.users.config.collectAsStateWithLifecycle()
    // This is null when the context is not an Activity, and then the ad button stays disabled.
    val activity = LocalContext.current as? Activity
    // Meşgulken kapatılmaz
    val onClose = remember(busy, onDismiss) { { if (!busy) onDismiss() } }
    Dialog(onDismissRequest = onClose) {
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, K.red.copy(alpha = .6f), RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, fontSize = 22.sp, fontWeight = FontWeight.Black, color = K.text)
            Spacer(Modifier.height(12.dp))

            // kalp ızgarası
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Before lives load, this draws 5 black hearts because current falls back to 0.
                // With max 5 and current 2, it shows two red and three black.
                val max = lives?.max ?: 5
                repeat(max) { i ->
                    Text(if (i < (lives?.current ?: 0)) "❤️" else "🖤", fontSize = 28.sp)
                }
            }
            Spacer(Modifier.height(10.dp))

            // The countdown line and regen rate apply only below max; otherwise the full message
            // is shown.
            if (lives != null && lives.current < lives.max) {
                Text("Sonraki can: ${fmtCountdown(remaining)}", color = K.accent, fontWeight = FontWeight.Bold)
                Text("Her ${lives.regenMinutes} dakikada 1 can yenilenir", color = K.muted, fontSize = 12.sp)
            } else {
                Text("Canların dolu, bol şans!", color = K.green, fontWeight = FontWeight.Bold)
            }
            if (lives != null && lives.current == 0) {
                Text("Canın bitti! Bekleyebilir ya da reklam izleyip hemen devam edebilirsin.",
                    color = K.muted, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp))
            }
            // The view model's message is shown only while it is non-null.
            msg?.let { Text(it, color = K.gold, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp)) }

            Spacer(Modifier.height(16.dp))
            // The ad button needs a missing life and ads enabled in config. Its label shows the
            // configured adLives reward.
            if (lives != null && lives.current < lives.max && cfg.ads.enabled) {
                GradientButton(
                    if (busy) "REKLAM YÜKLENİYOR…" else "📺 REKLAM İZLE  +${cfg.lives.adLives} ❤️",
                    modifier = Modifier.fillMaxWidth(),
                    brush = K.greenBrush, enabled = !busy && activity != null
                ) { activity?.let(vm::watchAd) }
                Spacer(Modifier.height(8.dp))
            }
            // Disabled while busy, matching the guard in onClose.
            TextButton(onClick = onClose, enabled = !busy) {
                Text("Bekleyeceğim", color = K.accent)
            }
        }
    }
}
