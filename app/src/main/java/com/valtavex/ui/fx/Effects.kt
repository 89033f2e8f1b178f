/*
 * Draws decorative Compose layers and modifiers: drifting glow orbs, a one-shot confetti or coin
 * burst, a sweeping shimmer, a soft outer glow, a breathing spotlight, rotating star rays and a
 * number that counts up. ParticleBackground, ConfettiBurst, shimmer and glow read
 * LocalRemote.current.effects and return early, or hand back the unchanged modifier, when their
 * flag is off. Spotlight, StarBurst and rememberCountUp ignore those flags. Animation state lives
 * in remember blocks, Animatable or infinite transitions, and all drawing happens in Canvas or
 * draw modifiers, with no pointer handling.
 */
package com.valtavex.ui.fx

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtavex.ui.theme.K
import com.valtavex.ui.theme.LocalRemote
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

// ============================================================
// GÖZ DİNLENDİREN, OYUNLULUK KATAN HAFİF EFEKTLER
// Çoğu efekt LocalRemote.effects bayraklarıyla açılıp kapanır.
// Hiçbir efekt oyun mantığına dokunmaz; pointerInput almaz
// (input'u asla çalmaz). Yalnızca görsel katman.
// ============================================================

/** Yavaşça yükselen, hafifçe salınan renkli ışık topları. */
@Composable
fun ParticleBackground(modifier: Modifier = Modifier, count: Int = 22) {
    val remote = LocalRemote.current
    // The return comes before remember, so the random orbs are thrown away while the flag is off
    // and new ones are generated when it turns back on.
    if (!remote.effects.particles) return

    // There is no key, so a later change to count does not rebuild the list.
    val orbs = remember {
        // Colours cycle through the four palette entries by index. Alpha falls in 0.10–0.26, the
        // core radius in 6–28 px, and speed in 0.25–0.85 screen heights per cycle.
        List(count) { i ->
            val palette = listOf(K.primary, K.accent, K.gold, K.pink)
            Orb(
                x = Random.nextFloat(),
                y0 = Random.nextFloat(),
                r = 6f + Random.nextFloat() * 22f,
                speed = 0.25f + Random.nextFloat() * 0.6f,
                color = palette[i % palette.size].copy(alpha = 0.10f + Random.nextFloat() * 0.16f),
                phase = Random.nextFloat() * 6.28f,
            )
        }
    }
    // t runs linearly from 0 to 1 every 24 s and then restarts.
    val t by rememberInfiniteTransition(label = "orbs").animateFloat(
        0f, 1f, infiniteRepeatable(tween(24000, easing = LinearEasing)), label = "t",
    )
    Canvas(modifier = modifier.fillMaxSize()) {
        orbs.forEach { o ->
            val y = ((o.y0 - t * o.speed) % 1f + 1f) % 1f
            // Two sine periods per cycle sway the orb by at most 3% of the width.
            val x = o.x + sin(t * 6.28f * 2 + o.phase) * 0.03f
            val c = Offset(size.width * x, size.height * y)
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(o.color, o.color.copy(alpha = 0f)),
                    center = c, radius = o.r * 3f,
                ),
                radius = 3f * o.r, center = c,
            )
            // The bright core takes at most 0.26×2.2≈0.57 alpha, so it stays below 1.
            drawCircle(o.color.copy(alpha = o.color.alpha * 2.2f), 0.6f * o.r, c)
        }
    }
}

/**
 * [trigger] null değilken/değiştikçe patlayan konfeti veya altın yağmuru.
 */
@Composable
fun ConfettiBurst(
    trigger: Any?,
    modifier: Modifier = Modifier,
    coins: Boolean = false,
    durationMs: Int = 2600,
) {
    val remote = LocalRemote.current
    if (!remote.effects.confetti || trigger == null) return

    // The list is keyed on trigger alone, so each new non-null value reshuffles the pieces; a
    // change to coins by itself does not.
    val pieces = remember(trigger) {
        val palette = if (coins) listOf(K.gold, K.goldDark, Color(0xFFFFE28A))
        else listOf(K.green, K.gold, K.accent, K.pink, K.primary, Color.White)
        // Coins give 40 discs scattered across the width that fall from just above the top.
        // Confetti gives 90 pieces launched upward from the 0.4–0.6 width band, and i%3 yields
        // strips, dots and ringed discs.
        List(if (coins) 40 else 90) { i ->
            Piece(
                x0 = if (coins) Random.nextFloat() else 0.5f + (Random.nextFloat() - 0.5f) * 0.2f,
                vx = (Random.nextFloat() - 0.5f) * (if (coins) 0.3f else 1.6f),
                vy = if (coins) 0.2f + Random.nextFloat() * 0.4f else -(0.8f + Random.nextFloat() * 1.4f),
                size = (if (coins) 14f else 7f) + Random.nextFloat() * 8f,
                color = palette[i % palette.size],
                spin = (Random.nextFloat() - 0.5f) * 20f,
                shape = if (coins) 2 else (i % 3),
            )
        }
    }
    // A fresh Animatable per trigger means a new trigger starts from zero progress.
    val p = remember(trigger) { Animatable(0f) }
    // A new trigger cancels the previous run; snapTo then resets progress before the linear run to
    // 1.
    LaunchedEffect(trigger) {
        p.snapTo(0f)
        p.animateTo(1f, tween(durationMs, easing = LinearEasing))
    }
    // Once progress reaches 1 the Canvas leaves composition and nothing is drawn.
    if (p.value >= 1f) return

    Canvas(modifier = modifier.fillMaxSize()) {
        val t = p.value
        pieces.forEach { c ->
            val g = 2.2f
            // Horizontal drift is scaled by 0.6, so confetti with vx=±0.8 moves ±0.48 of the width
            // by the end.
            val x = c.x0 * size.width + c.vx * size.width * t * 0.6f
            val startY = if (coins) -0.05f else 0.45f
            // This is the projectile formula y = start + vy·t + ½·g·t² in screen heights. With
            // confetti vy=-1.5, t=0.5 gives 0.45−0.75+0.275=-0.025, just above the top, and t=1
            // gives 0.05.
            val y = size.height * startY + c.vy * size.height * t + (size.height * g * t * t * 0.5f)
            // Pieces more than 40 px below the bottom are skipped; coins get there because at t=1
            // they sit near 1.05–1.45 heights.
            if (y > size.height + 40) return@forEach
            // Every piece fades linearly to transparent as progress reaches 1.
            val alpha = (1f - t).coerceIn(0f, 1f)
            // Spin ranges over ±10, so a piece turns up to ten full times over the run.
            rotate(c.spin * t * 360f, pivot = Offset(x, y)) {
                when (c.shape) {
                    // The strip is twice as wide as tall and centred on (x, y).
                    0 -> drawRect(
                        c.color.copy(alpha = alpha),
                        topLeft = Offset(x - c.size / 2, y - c.size / 4),
                        size = Size(c.size, c.size / 2),
                    )
                    1 -> drawCircle(c.color.copy(alpha = alpha), c.size / 2, Offset(x, y))
                    else -> {
                        // madeni para: dolu daire + halka
                        drawCircle(c.color.copy(alpha = alpha), c.size / 2, Offset(x, y))
                        // The thin ring inside the disc forms the coin's rim highlight.
                        drawCircle(
                            Color(0xFFFFF4C2).copy(alpha = alpha * 0.9f),
                            c.size / 3.2f, Offset(x, y),
                            style = Stroke(width = 2f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Bir öğenin üstünden (input çalmadan) geçen parlak ışık taraması.
 */
@Composable
fun Modifier.shimmer(
    enabled: Boolean = true,
    color: Color = Color.White.copy(alpha = 0.28f),
    periodMs: Int = 2200,
): Modifier {
    if (!enabled || !LocalRemote.current.effects.shimmer) return this
    // The range -1..2 lets the band begin fully left of the element and leave fully right of it.
    val t by rememberInfiniteTransition(label = "sh").animateFloat(
        -1f, 2f, infiniteRepeatable(tween(periodMs, easing = LinearEasing)), label = "x",
    )
    return drawWithContent {
        drawContent()
        val w = size.width
        // The band spans (t−0.3)w to (t+0.3)w on a diagonal to the bottom edge; at t=0.5 it is
        // centred. The clamped transparent ends leave the rest of the content untouched.
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(Color.Transparent, color, Color.Transparent),
                start = Offset(t * w - w * 0.3f, 0f),
                end = Offset(t * w + 0.3f * w, size.height),
            ),
        )
    }
}

/**
 * Bir öğenin etrafında, isteğe bağlı olarak nabız atan dış ışık.
 */
@Composable
fun Modifier.glow(
    color: Color,
    radius: Dp = 14.dp,
    enabled: Boolean = true,
    pulse: Boolean = false,
    corner: Dp = 16.dp,
): Modifier {
    if (!enabled || !LocalRemote.current.effects.tileGlow) return this
    // Pulsing swings alpha between 0.35 and 0.9 every 900 ms. Otherwise a remembered constant 0.7
    // is used, so the same delegate works in both branches.
    val a by if (pulse) {
        rememberInfiniteTransition(label = "g").animateFloat(
            0.35f, 0.9f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "a",
        )
    } else {
        remember { mutableFloatStateOf(0.7f) }
    }
    return drawBehind {
        // Çok katmanlı ışıma: içten dışa bulanıklaşan yuvarlatılmış kutular.
        val r = radius.toPx()
        // Layers go from the widest (spread r) to the narrowest (r/3), with alpha a·0.18/i. At
        // a=0.7 that gives 0.042, 0.063 and 0.126, and the overlaps make the glow densest near the
        // edge. Negative offsets draw outside the element's bounds.
        for (i in 3 downTo 1) {
            val spread = i * r / 3f
            drawRoundRect(
                color = color.copy(alpha = a * 0.18f / i),
                topLeft = Offset(-spread, -spread),
                size = Size(size.width + spread * 2f, size.height + 2f * spread),
                cornerRadius = CornerRadius(corner.toPx() + spread),
            )
        }
    }
}

/** Parlak alan arkası hafif ışık odağı. */
@Composable
fun Spotlight(color: Color, modifier: Modifier = Modifier) {
    // The scale breathes between 0.85 and 1.15 over 2.6 s each way.
    val s by rememberInfiniteTransition(label = "sp").animateFloat(
        0.85f, 1.15f, infiniteRepeatable(tween(2600), RepeatMode.Reverse), label = "s",
    )
    Canvas(modifier = modifier.fillMaxSize()) {
        // The gradient radius equals the circle radius, so the light fades to transparent exactly
        // at the rim.
        drawCircle(
            brush = Brush.radialGradient(
                listOf(color.copy(alpha = 0.35f), Color.Transparent),
                center = center, radius = size.minDimension * 0.6f * s,
            ),
            radius = size.minDimension * 0.6f * s,
            center = center,
        )
    }
}

/** Sayı yumuşakça yukarı sayar. */
@Composable
fun rememberCountUp(target: Int, durationMs: Int = 900): Int {
    // There is no key, so the count starts at 0 only once; later targets animate from the current
    // value.
    val anim = remember { Animatable(0f) }
    // A new target cancels the running animation, and the returned value truncates toward zero.
    LaunchedEffect(target) {
        anim.animateTo(target.toFloat(), tween(durationMs, easing = FastOutSlowInEasing))
    }
    return anim.value.toInt()
}

/** Dönen ışın deseni. */
@Composable
fun StarBurst(color: Color = K.gold, modifier: Modifier = Modifier) {
    // The rays complete one full turn every 9 s.
    val rot by rememberInfiniteTransition(label = "sb").animateFloat(
        0f, 360f, infiniteRepeatable(tween(9000, easing = LinearEasing)), label = "r",
    )
    Canvas(modifier = modifier) {
        val n = 14
        val r = size.minDimension / 2
        rotate(rot, pivot = center) {
            for (i in 0 until n) {
                // Each of the 14 slots is 2π/14 wide, and a2 adds π/14, so rays and gaps alternate
                // at equal widths.
                val a1 = (i * 2 * PI / n).toFloat()
                val a2 = (PI / n).toFloat() + a1
                val path = Path().apply {
                    moveTo(center.x, center.y)
                    lineTo(center.x + cos(a1) * r, center.y + sin(a1) * r)
                    lineTo(center.x + cos(a2) * r, center.y + sin(a2) * r)
                    close()
                }
                // A gradient centred on the hub makes every ray fade out toward its tip.
                drawPath(
                    path,
                    brush = Brush.radialGradient(
                        listOf(color.copy(alpha = 0.35f), Color.Transparent),
                        center = center, radius = r,
                    ),
                )
            }
        }
    }
}

/** Degrade fon + parçacıklar. */
@Composable
fun FxBackground() {
    // When the particle flag is off, only the gradient fill remains.
    Box(Modifier.fillMaxSize().background(K.bgBrush)) {
        ParticleBackground()
    }
}
