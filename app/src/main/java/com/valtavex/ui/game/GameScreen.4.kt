package com.valtavex.ui.game

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.valtavex.core.model.Achievement
import com.valtavex.core.model.GameSession
import com.valtavex.core.model.Rewards
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.components.Pill
import com.valtavex.ui.fx.StarBurst
import com.valtavex.ui.fx.rememberCountUp
import com.valtavex.ui.theme.K
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Seri (streak) kutusu. */
@Composable
fun StreakBox(streak: Int, progress: Float, onClick: () -> Unit) {
    // The count turns gold from a streak of 3. The ray alpha, dot colour and small flame size
    // switch at the same threshold.
    val burst = if (streak >= 3) K.gold else K.Purple
    val t = rememberInfiniteTransition()
    val flicker by t.animateFloat(
        0.85f,
        1.15f,
        infiniteRepeatable(
            tween(650),
            RepeatMode.Reverse
        )
    )
    val beamSweep by t.animateFloat(
        0f,
        360f,
        infiniteRepeatable(
            tween(1400, easing = LinearEasing)
        )
    )
    val dashOffset by t.animateFloat(
        0f,
        40f,
        infiniteRepeatable(
            tween(520, easing = LinearEasing)
        )
    )
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0x2EFF8F00),
                        Color(0x1AFF6F00)
                    )
                )
            )
            .clickable(onClick = onClick)
            .drawWithContent {
            val bar = 5.dp.toPx()
            // The frame is inset 9 dp only while a streak exists. With no streak the path is still
            // built but never drawn.
            val inset = if (streak > 0) 9.dp.toPx() else 0f
            val left = inset
            val top = inset
            val right = size.width - inset
            val bottom = size.height - inset
            // This is a rectangle with the top-left and bottom-right corners cut by 12 dp
            // diagonals. It is traced clockwise from the end of the top-left cut.
            val path = Path().apply {
                moveTo(left + 12.dp.toPx(), top)
                lineTo(right, top)
                lineTo(right, bottom - 12.dp.toPx())
                lineTo(right - 12.dp.toPx(), bottom)
                lineTo(left, bottom)
                lineTo(left, top + 12.dp.toPx())
                close()
            }
            if (streak > 0) {
                // The progress is clamped to 0..1 and mapped onto a 300-pixel dash pattern. At 0.4
                // the pattern is a 120 px dash and a 180 px gap, so roughly that share of the path
                // is lit.
                val span = progress.coerceIn(0f, 1f) * 300f
                // The border is a plain rectangle, not the cut-corner path, so the corners of the
                // two shapes differ.
                drawContext.canvas.drawOutline(
                    Outline.Rectangle(Rect(left, top, right, bottom)),
                    Paint().apply {
                        isAntiAlias = true
                        color = K.Border
                        strokeWidth = 2.dp.toPx()
                    },
                )
                // This is the glow pass: a blurred stroke 3.2 times the bar width (16 dp) drawn
                // before the sharp bar, so it lies beneath it. The blur is set on the framework
                // paint because the Compose Paint has no mask filter field.
                drawContext.canvas.drawPath(
                    path,
                    Paint().apply {
                        isAntiAlias = true
                        style = PaintingStyle.Stroke
                        strokeWidth = bar * 3.2f
                        color = Color(0x33FFB020)
                        asFrameworkPaint().maskFilter =
                            BlurMaskFilter(12.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
                    },
                )
                drawContext.canvas.drawPath(
                    path,
                    Paint().apply {
                        isAntiAlias = true
                        style = PaintingStyle.Stroke
                        strokeWidth = bar
                        shader = LinearGradientShader(
                            Offset(left, top),
                            Offset(right, bottom),
                            listOf(
                                K.gold,
                                K.red
                            ),
                        )
                        // The gap is kept at 1 px or more, so a full streak (span 300) still has a
                        // positive gap. The animated offset shifts the dash start by 0 to 40 px on
                        // each 520 ms cycle.
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(span, (300f - span).coerceAtLeast(1f)),
                            dashOffset,
                        )
                    },
                )
                // The white highlight needs a span above 6 px, i.e. progress above 2%. At 0.02 the
                // span is exactly 6 and the highlight is skipped.
                if (span > 6f) {
                    drawPath(
                        path,
                        Brush.sweepGradient(
                            listOf(
                                Color.Transparent,
                                Color.White.copy(alpha = 0.85f),
                                Color.Transparent,
                            ), Offset(size.width / 2f, size.height / 2f)
                        ),
                        style = Stroke(width = 2.5.dp.toPx()),
                    )
                }
            }
            // The bars are drawn first so they sit under the text. Content is drawn before the
            // early return, so a zero streak still shows its count. The rays and the glowing dot
            // come after the return and cover the text.
            drawContent()
            if (streak <= 0) return@drawWithContent
            val ww = size.width
            val hh = size.height
            // The burst is centred at 74% of the height, below the middle of the box.
            val scxy = Offset(ww / 2f, hh * 0.74f)
            val flick = flicker
            val t = beamSweep
            // Multiplying by 3 turns the rays 1080° per 1400 ms cycle. That is a whole number of
            // turns, so the restart from 0 lines up with the end of the cycle.
            val turn0 = t * 3f
            // There are eight rays 45° apart. The i % 3 pattern gives lengths 16, 26, 36, 16, 26,
            // 36, 16, 26 in raw pixels, not dp.
            repeat(8) { i ->
                val ang = (turn0 + i * 45f) * PI.toFloat() / 180f
                val ray = 16f + (i % 3) * 10f
                drawLine(
                    Color.White.copy(alpha = if (streak >= 3) 0.7f else 0.45f),
                    scxy,
                    Offset(scxy.x + cos(ang) * ray, scxy.y + sin(ang) * ray),
                    strokeWidth = if (i % 2 == 0) 3f else 2f,
                    cap = StrokeCap.Round,
                )
            }
            // The outer and inner dots are 8 px and 4.5 px and pulse by the flicker factor, which
            // runs 0.85 to 1.15. The outer dot therefore ranges from 6.8 to 9.2 px.
            drawCircle(
                if (streak >= 3) K.gold else Color.White,
                8f * flick,
                scxy,
                alpha = 0.9f
            )
            drawCircle(
                Color(0xFFFF4500),
                4.5f * flick,
                scxy
            )
        },
        contentAlignment = Alignment.Center,
    ) {
        if (streak > 0) {
            // The small flame is raised 11 dp to sit above the count and appears only for a
            // positive streak.
            Text(
                "🔥",
                fontSize = if (streak >= 3) 11.sp else 9.sp,
                modifier = Modifier.offset(y = (-11).dp)
            )
        }
        val shown = rememberCountUp(streak)
        Text(
            "🔥$shown",
            color = if (streak > 0) burst else K.muted,
            fontSize = 17.sp,
            fontWeight = FontWeight.Black
        )
    }
}

/** Bölüm başına XP istatistik satırı: toplam / günlük / aşama XP'si. */
@Composable
fun ChapterXpStats(brush: Brush, totalXp: Int, dailyXp: Int, chapXp: Int) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(K.Surface2)
            .border(1.dp, K.Border)
            .padding(vertical = 9.dp, horizontal = 12.dp)
    ) {
        Text(
            "💎 TOPLAM XP: $totalXp",
            color = K.gold,
            fontWeight = FontWeight.Black,
            fontSize = 12.sp
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 4.dp)
        ) {
            Text(
                "📅 Günlük XP: $dailyXp",
                color = K.muted,
                fontWeight = FontWeight.Black,
                fontSize = 12.sp
            )
            // The spacer pushes the chapter XP to the right edge of the row.
            Spacer(Modifier.weight(1f))
            Text(
                "aşamada: $chapXp",
                color = K.muted,
                fontWeight = FontWeight.Black,
                fontSize = 12.sp
            )
        }
    }
}

/** Bir sonraki aşama için ilerleme çubuğu. */
@Composable
fun StageProgressBar(brush: Brush, pct: Float, g: Achievement) {
    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                g.name.uppercase(),
                color = K.gold,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.8.sp
            )
            Spacer(Modifier.weight(1f))
            Text("${g.`val`}/${g.target}", color = K.muted, fontSize = 11.sp)
        }
        Box(
            Modifier
                .padding(top = 4.dp)
                .fillMaxWidth()
                .height(12.dp)
                .clip(CircleShape)
                .background(K.Surface2)
                .border(1.dp, K.Border, CircleShape)
        ) {
            Box(
                Modifier
                    .fillMaxWidth(pct.coerceAtMost(1f))
                    .height(12.dp)
                    .background(K.TealBrush)
            )
            // The gloss strip is drawn after the fill, so it sits over it along the top.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .padding(horizontal = 3.dp, vertical = 1.dp)
                    .clip(shape = CircleShape)
                    .background(Color.White.copy(alpha = 0.3f))
            )
        }
    }
}

/** Başarılar listesindeki tek satır: madalya + ad/açıklama + ödüller. */
@Composable
fun AchievementRow(s: RowScope, a: Achievement) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp)
            .alpha(if (a.done) 1f else 0.5f)
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (a.done) Color(0x1f00d09c)
                else Color(0x0AFFFFFF)
            )
            .border(
                1.dp,
                if (a.done) K.green else K.Border,
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp, vertical = 9.dp),
    ) {
        Box(Modifier.size(36.dp), contentAlignment = Alignment.Center) {
            Text(if (a.done) "🏅" else "◌", fontSize = 22.sp)
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp)
        ) {
            // An empty name falls back to the id, so the row never shows a blank title.
            Text(
                a.name.ifEmpty { a.id },
                color = K.UiText,
                fontWeight = FontWeight.Black,
                fontSize = 13.sp
            )
            Text(
                "${a.description} · ${a.`val`}/${a.target}",
                color = K.muted,
                fontSize = 11.sp
            )
        }
        Column(
            horizontalAlignment = Alignment.End,
            modifier = Modifier.widthIn(min = 60.dp)
        ) {
            Text(
                "+${a.gold} 🪙",
                color = if (a.done) K.gold else K.muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black
            )
            Text(
                (if (a.jokerId == null) "" else "🃏 joker").ifEmpty {
                    if (a.punan == 1) "🧩 %100 ünitesi" else ""
                },
                color = K.green,
                fontSize = 10.sp
            )
        }
    }
}

/** Oyun sonu diyaloğu: sonuç, cevap, ödüller ve devam düğmeleri. */
@Composable
private fun ResultDialog(
    s: GameSession,
    mode: String,
    onRetry: () -> Unit,
    onNext: () -> Unit,
    onClose: () -> Unit,
    livesLeft: Int? = null,
    alreadyDone: Boolean = false,
) {
    val won = s.status == "won"
    val rw = s.rewards
    val scale = remember { Animatable(0.7f) }
    // The card grows from 70% to full size with a bouncy spring. The effect keyed on Unit runs
    // once when the dialog enters composition.
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // The empty dismiss handler ignores back presses and outside taps, so only the buttons below
    // close the dialog.
    Dialog(onDismissRequest = {}) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .scale(scale.value)
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (won) K.green else K.red, RoundedCornerShape(26.dp))
                .padding(22.dp),
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (won) StarBurst(modifier = Modifier.size(150.dp))
                Text(if (won) "🎉" else "😔", fontSize = 56.sp)
            }
            // An already finished day replaces the heading with a "done today" message. It also
            // hides the result line below and the reward block.
            if (alreadyDone) {
                Text(
                    if (won) "BUGÜNÜ ÇÖZDÜN ✅" else "BUGÜN OYNADIN",
                    color = if (won) K.green else K.muted,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                )
                Text(
                    (if (mode == "trio") "Bu kelimeyi zaten " else "Günün kelimesini zaten ") +
                        (if (won) "${s.guesses.size} denemede buldun" else "denedin") +
                        ". Yeni kelime gece 00:00'da geliyor ⏳",
                    modifier = Modifier.padding(top = 4.dp),
                    color = K.muted,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            } else {
                Text(
                    if (won) "TEBRİKLER!" else "OLMADI",
                    color = if (won) K.green else K.red,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Spacer(Modifier.height(6.dp))
            if (!alreadyDone) {
                Text(
                    when {
                        won -> "${s.guesses.size} denemede buldun"
                        s.answer != null -> "Doğru cevap:"
                        else -> "Kelimeyi bulamadın. Bildiğin harflerle tekrar dene!"
                    },
                    color = K.muted,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.height(8.dp))
            if (s.answer != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    s.answer.forEachIndexed { i, ch ->
                        LetterTile(ch.toString(), if (won) "G" else "B", 40.dp, i * 100)
                    }
                }
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    // With no answer to reveal, known letters show as tiles. Unknown positions
                    // show "?" with no colour code.
                    s.knownPositions.forEach { ch ->
                        LetterTile(ch ?: "?", if (ch != null) "G" else null, 40.dp)
                    }
                }
            }
            if (!won && mode == "level" && livesLeft != null) {
                Spacer(Modifier.height(8.dp))
                // Each "· " is replaced with a middle dot and two spaces, so the text reads "−1 ❤️
                // ·  Kalan can: N".
                Pill("\u22121 \u2764\ufe0f  · Kalan can: $livesLeft".replace("· ", "\u00b7  "), K.red)
            }
            // Rewards appear only for a fresh win that carries a rewards object.
            if (won && rw != null && !alreadyDone) {
                Spacer(Modifier.height(16.dp))
                // Stars are shown only when above zero. The filled and empty marks always total
                // three, so stars must not exceed 3: repeat throws IllegalArgumentException on a
                // negative count.
                if (mode == "level" && rw.stars > 0) {
                    Text(
                        "★".repeat(rw.stars) + "☆".repeat(3 - rw.stars),
                        color = K.gold,
                        fontSize = 30.sp,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    RewardBox("🪙", "+" + rememberCountUp(rw.gold), "Altın")
                    RewardBox("✨", "+" + rememberCountUp(rw.xp), "XP")
                    RewardBox("🏆", "+" + rememberCountUp(rw.score), "Puan")
                    if (rw.jokers.isNotEmpty()) {
                        // The joker count is the sum of all jokers granted across types. Unlike
                        // the other boxes it is shown without a count-up.
                        RewardBox("🃏", "+" + rw.jokers.values.sum(), "Joker")
                    }
                }
                // In level mode, zero gold is read as replaying a completed chapter.
                if (rw.gold == 0 && mode == "level") {
                    Text(
                        "Bu bölümü daha önce tamamlamıştın",
                        modifier = Modifier.padding(top = 6.dp),
                        color = K.muted,
                        fontSize = 12.sp,
                    )
                }
                rw.combo?.let { c ->
                    Spacer(Modifier.height(8.dp))
                    Pill("🔥 GÜNLÜK ÜÇLÜ KOMBO! +${c.gold} 🪙 +${c.xp} XP", K.gold)
                }
                ExtraRewardLine(rw)
                rw.achievements.forEach { a ->
                    Spacer(Modifier.height(6.dp))
                    Pill("🏅 Başarım: ${a.name}", K.gold)
                }
            }
            Spacer(Modifier.height(20.dp))
            if (mode == "level") {
                if (won) {
                    GradientButton("SONRAKİ BÖLÜM  ▶", Modifier.fillMaxWidth(), K.greenBrush) { onNext() }
                } else {
                    GradientButton(
                        if ((livesLeft ?: 1) > 0) "TEKRAR DENE" else "CAN KAZAN / BEKLE",
                        Modifier.fillMaxWidth(),
                    ) { onRetry() }
                }
                Spacer(Modifier.height(8.dp))
                TextButton(onClick = onClose) {
                    Text("ANA MENÜ", color = K.muted)
                }
            } else {
                Text(
                    if (mode == "trio") {
                        if (won) "Diğer kelimelere de göz at!" else "Yarın yeni üçlü seni bekliyor!"
                    } else {
                        if (won) "Yarın yeni kelime seni bekliyor!" else "Yarın tekrar dene!"
                    },
                    color = K.muted,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(10.dp))
                GradientButton(
                    if (mode == "trio") "GERİ DÖN" else "ANA MENÜ",
                    Modifier.fillMaxWidth(),
                ) { onClose() }
            }
        }
    }
}

/** Oyun sonu ödül kutusu. */
@Composable
private fun RewardBox(emoji: String, v: String, l: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0x1AFFD166),
                        Color(0x066C5CE7)
                    )
                )
            )
            .border(1.dp, Color(0x40FFD166), RoundedCornerShape(14.dp))
            .padding(horizontal = 5.dp, vertical = 8.dp)
    ) {
        Text(emoji, fontSize = 18.sp)
        Text(
            v,
            color = K.gold,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            maxLines = 2
        )
        Text(l, color = K.muted, fontSize = 10.sp, maxLines = 2)
    }
}

@Composable
private fun ExtraRewardLine(rw: Rewards) {
    val bits = mutableListOf<String>()
    if (rw.daily) bits += "📅 Günlük"
    if (rw.extras > 0) bits += "+" + rw.extras + " 🪙 zincir"
    if (rw.statusXp > 0) bits += "+" + rw.statusXp + " ✨"
    // Parts are joined with " · ". Daily plus 5 extras gives "📅 Günlük · +5 🪙 zincir".
    val ex = bits.joinToString(" · ")
    // Nothing is shown, padding included, when no extra reward applies.
    if (ex.isNotEmpty())
        Text(ex, modifier = Modifier.padding(top = 8.dp), color = K.muted, fontSize = 13.sp)
}
