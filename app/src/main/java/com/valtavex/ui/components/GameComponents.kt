/*
 * Draws the pieces of a word-guessing game screen: flipping letter tiles, a guess grid sized to
 * its space, an on-screen keyboard, a masked result row and a joker button. Both board and
 * keyboard read the same per-letter codes: "G", "Y", "B", or null for a letter not yet scored.
 * stateBrush and keyBrush turn these codes into backgrounds. GuessBoard turns submitted guesses,
 * the typed word and known positions into one LetterTile per cell, and TurkishKeyboard builds Key
 * boxes from Turkish.rows. Animations run in LaunchedEffect blocks keyed on state, letter, pop and
 * shakeTick, so callers start them just by changing those values.
 */
package com.valtavex.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Guess
import com.valtavex.core.util.Turkish
import com.valtavex.ui.fx.glow
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

/** Harf durum → zemin rengi (canlı gradientler). */
fun stateBrush(state: String?): Brush = when (state) {
    "G" -> K.greenBrush
    "Y" -> K.yellowBrush
    "B" -> Brush.verticalGradient(listOf(K.black, K.blackDark))
    else -> Brush.verticalGradient(listOf(K.surfaceHi, K.surface))
}

/** Çevirmeli (3D flip) tek-harf karo. */
@Composable
fun LetterTile(
    letter: String?,
    state: String?,
    size: Dp,
    delayMs: Int = 0,
    ghost: Boolean = false,
    active: Boolean = false,
    pop: Boolean = false,
) {
    // Keyed on state, so it resets whenever the code changes: a null state shows the plain face at
    // once, while a new non-null code starts hidden until the flip reaches its midpoint.
    var revealed by remember(state) { mutableStateOf(state == null) }
    // Holds the tile's rotationX in degrees; it is 0 except during a flip.
    val rot = remember { Animatable(0f) }

    // çevirme animasyonu
    LaunchedEffect(state) {
        if (state != null) {
            // The delay staggers a row's flips; GuessBoard passes c * 120, so the fourth column (c
            // = 3) starts after 360 ms.
            delay(delayMs.toLong())
            rot.snapTo(0f)
            // Turning to 90 degrees leaves the tile edge-on and invisible, so setting revealed
            // here swaps the background while it cannot be seen; the whole flip takes 340 ms.
            rot.animateTo(90f, tween(170, easing = FastOutLinearInEasing))
            revealed = true
            rot.animateTo(0f, tween(170, easing = LinearOutSlowInEasing))
        }
    }
    // The typing pop and the green celebration share this Animatable; a new animateTo cancels
    // whichever animation is running.
    val scale = remember { Animatable(1f) }
    // yazarken pop
    LaunchedEffect(letter, pop) {
        // Pops only when a letter is present, so clearing a cell with delete changes letter but
        // does not animate.
        if (pop && !letter.isNullOrEmpty()) {
            scale.snapTo(1f)
            scale.animateTo(1.12f, tween(70))
            scale.animateTo(1f, tween(90))
        }
    }
    // yeşil kutlama
    LaunchedEffect(revealed) {
        // Runs when the flip sets revealed, so the bounce follows the colour change instead of
        // starting with the delay.
        if (revealed && state == "G") {
            scale.animateTo(1.18f, tween(120))
            scale.animateTo(1f, spring(Spring.DampingRatioMediumBouncy))
        }
    }

    // Until the midpoint the tile keeps the neutral gradient even though its state is already
    // known, which hides the result during the first half of the flip.
    val bg = if (revealed && state != null) stateBrush(state)
    else Brush.verticalGradient(listOf(K.surface, K.bg2))

    // Priority order: a revealed green or yellow glow wins over the active cursor glow;
    // unrevealed, gray and idle tiles get no glow.
    val glowColor = when {
        revealed && state == "G" -> K.green
        revealed && state == "Y" -> K.yellow
        active -> K.accent
        else -> null
    }
    // Border priority: cursor cell, then ghost hint, then a typed letter not yet scored, then the
    // default line colour.
    val border = when {
        active -> K.accent
        ghost -> K.green.copy(alpha = 0.6f)
        !letter.isNullOrEmpty() && state == null -> K.muted
        else -> K.line
    }

    Box(
        modifier = Modifier
            .size(size)
            .scale(scale.value)
            .graphicsLayer {
                rotationX = rot.value
                // Camera distance is scaled by density so the 3D perspective looks the same on
                // screens of any density.
                cameraDistance = 12f * density
            }
            .then(
                if (glowColor != null) Modifier.glow(
                    glowColor,
                    if (active) 10.dp else 8.dp,
                    pulse = active,
                    corner = size * 0.18f,
                ) else Modifier
            )
            .clip(RoundedCornerShape(size * 0.18f))
            .background(bg)
            .border(2.dp, border, RoundedCornerShape(size * 0.18f)),
        contentAlignment = Alignment.Center,
    ) {
        // üst-cam parıltı
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(
                    listOf(Color.White.copy(alpha = if (revealed && state != null) 0.18f else 0.06f), Color.Transparent),
                    endY = size.value * 1.3f,
                )
            )
        )
        // Font size is half the tile side, so a 58 dp tile gets 29 sp text.
        if (!letter.isNullOrEmpty()) {
            val color = when {
                // Ghost hints show in green only while unscored; once a state arrives the letter
                // turns white.
                ghost && state == null -> K.green
                else -> Color.White
            }
            Text(
                letter,
                color = color,
                fontSize = (size.value * 0.5f).sp,
                fontWeight = FontWeight.Black,
                style = TextStyle(
                    shadow = Shadow(color = Color.Black.copy(alpha = 0.35f), offset = Offset(0f, 2f), blurRadius = 4f)
                ),
            )
        }
    }
}

/** Tahmin ızgarası — tüm satırlar görünür, boş hücreler kontür. */
@Composable
fun GuessBoard(
    wordLength: Int,
    maxAttempts: Int,
    guesses: List<Guess>,
    current: String,
    knownPositions: List<String?>,
    finished: Boolean,
    modifier: Modifier = Modifier,
    shakeRow: Int = -1,
    shakeTick: Int = 0,
) {
    // Screen size is only used as a fallback when the parent gives unbounded constraints.
    val conf = LocalConfiguration.current
    val shake = remember { Animatable(0f) }
    // Changing shakeTick restarts the effect and 0 means no shake; four ±10 px swings plus the
    // return to 0 take 9 × 40 = 360 ms.
    LaunchedEffect(shakeTick) {
        if (shakeTick > 0) {
            repeat(4) { shake.animateTo(10f, tween(40)); shake.animateTo(-10f, tween(40)) }
            shake.animateTo(0f, tween(40))
        }
    }
    // parent'tan gelen sınırlı alana göre (geniş/dar ekrana otomatik) yeniden hesapla
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        // An unbounded or zero height, as inside a scrolling parent, falls back to 40% of the
        // screen height.
        val availH = if (maxHeight.value.isFinite() && maxHeight > 0.dp) maxHeight else (conf.screenHeightDp * 0.4f).dp
        // 24 dp of width is kept back as side margin before tiles are sized.
        val availW = (if (maxWidth.value.isFinite()) maxWidth else conf.screenWidthDp.dp) - 24.dp
        val gap = if (availH < 240.dp) 4.dp else 6.dp
        // Worked example: availW 336 dp, 5 letters, gap 6 dp gives (336 − 24) / 5 = 62.4 dp per
        // tile.
        val tileW = (availW - gap * (wordLength - 1)) / wordLength
        // With availH 400 dp and 6 attempts the 6 dp gap gives (400 − 30) / 6 ≈ 61.7 dp; below 240
        // dp of height the gap drops to 4 dp.
        val tileH = (availH - gap * (maxAttempts - 1)) / maxAttempts
        // Tiles stay square: the smaller fit wins, capped at 58 dp, so the example above gives 58
        // dp; very small areas are raised to 26 dp.
        val size = minOf(tileW, tileH, 58.dp).coerceAtLeast(26.dp)

        Column(verticalArrangement = Arrangement.spacedBy(gap), horizontalAlignment = Alignment.CenterHorizontally) {
            for (r in 0 until maxAttempts) {
                // The input row is the first row after the submitted guesses; once finished, or
                // when every attempt is used, no row is current.
                val isCurrent = r == guesses.size && !finished
                // Rows past the last submitted guess get null here and fall through to the input
                // or hint branches.
                val past = guesses.getOrNull(r)
                // Only the row matching shakeRow reads the shake offset; all other rows stay at 0.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.graphicsLayer { translationX = if (r == shakeRow) shake.value else 0f },
                ) {
                    for (c in 0 until wordLength) {
                        if (past != null) {
                            // A guess or result shorter than wordLength yields null for the
                            // missing columns, which draws an empty, unscored tile.
                            LetterTile(past.guess.getOrNull(c)?.toString(), past.result.getOrNull(c), size, delayMs = c * 120)
                        } else if (isCurrent) {
                            val letter = current.getOrNull(c)?.toString()
                            val known = knownPositions.getOrNull(c)
                            // A known position replaces whatever was typed in that column with a
                            // green tile; the cursor sits at column current.length, so after
                            // typing "KA" column 2 is active.
                            if (known != null) LetterTile(known, "G", size, ghost = false)
                            else LetterTile(letter, null, size, active = (c == current.length), pop = letter != null)
                        } else {
                            // Future rows show known letters as green ghost hints; columns with no
                            // known letter stay empty.
                            LetterTile(knownPositions.getOrNull(c), null, size, ghost = true)
                        }
                    }
                }
            }
        }
    }
}

/** Sanal klavye. */
@Composable
fun TurkishKeyboard(
    states: Map<String, String>,
    enabled: Boolean,
    onKey: (String) -> Unit,
    onDelete: () -> Unit,
    onEnter: () -> Unit,
    enterLabel: String = "TAHMİN ET",
    modifier: Modifier = Modifier,
    helpLetters: Set<String> = emptySet(),
    lang: String = "tr",
    keyHeight: Dp = 48.dp,
    enterHeight: Dp = 52.dp,
) {
    // Key width comes from the full screen width, not from the modifier's constraints.
    val conf = LocalConfiguration.current
    val gap = 4.dp
    val rows = Turkish.rows(lang)
    // Sizing by the longest row keeps every key the same width across rows.
    val cols = rows.maxOf { it.size } // en uzun satır → tüm satırlarda aynı tuş genişliği
    // The 12 dp matches the 6 dp side padding below; for a 360 dp screen and 12 columns each key
    // is (360 − 12 − 44) / 12 ≈ 25.3 dp.
    val keyW = (conf.screenWidthDp.dp - 12.dp - gap * (cols - 1)) / cols

    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        rows.forEachIndexed { rIdx, row ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                row.forEachIndexed { cIdx, letter ->
                    val state = states[letter]
                    // Keys coded "B" are disabled and their label dimmed.
                    val deadGray = state == "B"
                    // The help glow stops once the letter is confirmed green.
                    val isHelp = helpLetters.contains(letter) && state != "G"
                    val isLast = cIdx == row.lastIndex
                    Key(
                        modifier = Modifier
                            .width(keyW)
                            .height(keyHeight)
                            .then(if (isHelp) Modifier.glow(K.yellow, 8.dp, pulse = true, corner = 9.dp) else Modifier),
                        enabled = enabled && !deadGray,
                        brush = keyBrush(state),
                        onClick = { onKey(letter) },
                    ) {
                        // Unscored keys use dark text because keyBrush gives them a light
                        // background; scored keys use white.
                        Text(letter, color = if (deadGray) K.muted.copy(alpha = 0.45f) else if (state == null) K.bg else Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    // A spacer goes only between keys, so a row of n keys is n × keyW + (n − 1) ×
                    // gap wide.
                    if (!isLast) Spacer(Modifier.width(gap))
                }
                // 3. satırda son harflerle BİTİŞİK backspace
                if (rIdx == 2) {
                    // The backspace spans two key widths plus one gap, so a third row with two
                    // fewer letters than the longest row ends up the same width.
                    Spacer(Modifier.width(gap))
                    // Backspace ignores letter states and follows only enabled.
                    Key(
                        modifier = Modifier.width(keyW * 2f + gap).height(keyHeight),
                        enabled = enabled,
                        brush = Brush.verticalGradient(listOf(K.surfaceHi, K.surface)),
                        onClick = onDelete,
                    ) {
                        Text("⌫", color = Color.White, fontSize = 20.sp)
                    }
                }
            }
        }
        // The enter button spans the full width under the keys and shares the keyboard's enabled
        // flag.
        GradientButton(
            text = enterLabel,
            modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
            enabled = enabled,
            onClick = onEnter,
            height = enterHeight,
        )
    }
}

/**
 * Unlike stateBrush, gray keys get a flat dark fill and unscored keys a light gradient, which
 * suits the dark key labels.
 */
fun keyBrush(state: String?): Brush = when (state) {
    "G" -> K.greenBrush
    "Y" -> K.yellowBrush
    "B" -> Brush.verticalGradient(listOf(K.blackDark, K.blackDark))
    else -> Brush.verticalGradient(listOf(Color(0xFFFFFFFF), Color(0xFFE9ECFF)))
}

/**
 * Pressing shrinks the key to 90% with a stiff spring; indication is null, so this scale is the
 * only press feedback.
 */
@Composable
fun Key(
    modifier: Modifier,
    enabled: Boolean,
    brush: Brush,
    textColor: Color = Color.White,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The same interaction source is passed to clickable, so pressed reflects touches on this key
    // only.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val sc by animateFloatAsState(if (pressed) 0.9f else 1f, spring(stiffness = Spring.StiffnessHigh), label = "k")
    // scale comes first so the shadow and border shrink with the key; clip runs before background
    // so the gradient gets rounded corners.
    Box(
        modifier = modifier
            .scale(sc)
            .shadow(3.dp, RoundedCornerShape(9.dp))
            .clip(RoundedCornerShape(9.dp))
            .background(brush)
            .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(9.dp))
            .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/** Harfleri gizli, yalnız renk durumları görünen sonuç satırı. */
@Composable
fun MaskedResultRow(result: List<String>, size: Dp = 22.dp) {
    // Draws one square per code with stateBrush; any code other than G, Y or B gets the neutral
    // surface gradient.
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        result.forEach { s ->
            Box(
                modifier = Modifier.size(size).clip(RoundedCornerShape(5.dp)).background(stateBrush(s)),
                contentAlignment = Alignment.Center,
            ) {
                // The question mark is half the square's size, 11 sp for the default 22 dp.
                Text(
                    "?",
                    color = Color.White.copy(alpha = 0.55f),
                    fontSize = (size.value * 0.5).sp,
                    fontWeight = FontWeight.Black,
                )
            }
        }
    }
}

/** Joker paneli butonu. */
@Composable
fun JokerButton(emoji: String, label: String, count: Int, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Disabled buttons dim the background and label to 45%; the emoji keeps full opacity.
    val alpha = if (enabled) 1f else 0.45f
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(K.surface.copy(alpha = alpha))
            .border(1.dp, K.line, RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The badge is aligned to the emoji's top end and then offset 10 dp right and 6 dp up, so
        // it sits partly outside the emoji.
        Box(contentAlignment = Alignment.TopStart) {
            Text(emoji, fontSize = 22.sp)
            // rozet her zaman görünsün: elde varsa sayı, yoksa kırmızı +
            Box(
                modifier = Modifier.align(Alignment.TopEnd).offset(x = 10.dp, y = (-6).dp).size(18.dp).clip(RoundedCornerShape(50))
                    .background(if (count > 0) K.green else K.red),
                contentAlignment = Alignment.Center,
            ) {
                // A positive count shows the number on green; zero or a negative count shows "+"
                // on red.
                Text(if (count > 0) "$count" else "+", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black, lineHeight = 10.sp)
            }
        }
        Text(label, color = K.muted.copy(alpha = alpha), fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}
