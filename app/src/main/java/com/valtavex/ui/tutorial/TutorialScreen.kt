/*
 * Runs a scripted first round of the word game, where a fixed list of steps names the one action
 * (continue, type a letter, submit or use the hint) that moves the tutorial forward.
 * TutorialScreen keeps the step index and the board state. Its remembered handlers check the
 * current step's action before doing anything: a matching action advances the step, and anything
 * else bumps a wrong-tap counter that briefly shows a nudge bubble. Submitted words are rated by
 * evaluate and folded into per-letter key colours by keyboardState, and GuidedKeyboard draws those
 * colours with the expected key pulsing. Passing the last step or pressing skip hands onDone to
 * the view model's finish, behind a finishing flag.
 */
package com.valtavex.ui.tutorial

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtavex.core.audio.Sfx
import com.valtavex.core.model.Guess
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.GuessBoard
import com.valtavex.ui.components.JokerButton
import com.valtavex.ui.components.Key
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.keyBrush
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

// ─── script ───────────────────────────────────────────────────────────────────

private const val SECRET = "ELMA"
private const val LEN = 4

/**
 * Read strictly by index: step starts at 0 and moves forward by one only when the step's action is
 * performed. The Type steps spell K, A, L, E and later E, L, M, A, so each Enter step (indices 5
 * and 12) submits four letters. Index 7 is the hint step, and index 13, the lastIndex, is the
 * final Next step; the screen relies on these positions, for example for the trophy label from
 * step 12 on.
 */
private val SCRIPT = listOf(
    Step("Merhaba! Ben rehberinim. 4 harfli gizli bir kelime var. Birlikte bulalım. 👇 DEVAM'a bas.", Act.Next, "👋"),
    Step("Önce bir deneme yapalım. Klavyede parlayan K harfine bas.", Act.Type("K"), "⌨️"),
    Step("Süper! Şimdi A harfine bas.", Act.Type("A")),
    Step("Devam: L harfi.", Act.Type("L")),
    Step("Son harf: E.", Act.Type("E")),
    Step("KALE yazdın. Şimdi yeşil TAHMİN ET tuşuna bas ve renklere bak.", Act.Enter, "🎯"),
    Step("🟩 L yeşil: doğru harf, doğru yer.\n🟨 A ve E sarı: harfler kelimede var ama yerleri yanlış.\n⬛ K siyah: kelimede yok, klavyede söndü.", Act.Next, "🎨"),
    Step("Takılırsan joker kullan. Parlayan 💡 İPUCU tuşuna bas.", Act.Hint, "💡"),
    Step("İpucu bir meyve diyor… Sarı harfler A ve E, yeşil L 3. sırada. Cevap ELMA! Sıra sende: E harfine bas.", Act.Type("E"), "🍎"),
    Step("Şimdi L.", Act.Type("L")),
    Step("Sonra M.", Act.Type("M")),
    Step("Ve A.", Act.Type("A")),
    Step("ELMA hazır! TAHMİN ET'e bas.", Act.Enter, "🏆"),
    Step("Tebrikler, kelimeyi buldun! 🎉\nGerçek oyunda 5 hakkın var, her bölümde altın ve XP kazanırsın. Hazırsan başlayalım!", Act.Next, "🎉")
)

// ─── helpers ──────────────────────────────────────────────────────────────────

/** Rates each letter: "G" right letter in the right place, "Y" letter elsewhere in the word, "B" absent. */
private fun evaluate(secret: String, guess: String): List<String> {
    // Works in two passes so that duplicate letters are counted correctly. The first pass marks
    // exact matches and counts the secret's unmatched letters, and the second hands out Y only
    // while that count lasts. The first loop indexes the guess by the secret's positions, so the
    // guess needs at least as many letters as the secret.
    val s = secret.toList(); val g = guess.toList()
    val res = MutableList(g.size) { "B" }; val remaining = HashMap<Char, Int>()
    for (i in s.indices) { if (g[i] == s[i]) res[i] = "G" else remaining[s[i]] = (remaining[s[i]] ?: 0) + 1 }
    for (i in g.indices) {
        if (res[i] == "G") continue
        val left = remaining[g[i]] ?: 0
        // For example, with secret ELMA and guess EEEE, position 0 is G and the leftover counts
        // are L, M and A with one each and no E, so the other three E's stay B.
        if (left > 0) { res[i] = "Y"; remaining[g[i]] = left - 1 }
    }
    return res
}

/** Keeps the best rating seen for each letter across all guesses (G over Y over B). */
private fun keyboardState(guesses: List<Guess>): Map<String, String> {
    // The higher rank wins, and an unseen letter counts as 0, so the first rating of any letter is
    // always stored.
    val rank = mapOf("B" to 1, "Y" to 2, "G" to 3)
    val st = HashMap<String, String>()
    for (g in guesses) {
        for ((i, ch) in g.guess.withIndex()) {
            // The result is indexed in step with the guess letters, so it must be at least as long
            // as the guess.
            val r = g.result[i]
            val k = ch.toString()
            val cur = st[k]?.let { rank[it] } ?: 0
            // For example, an A rated Y in one guess and G in a later one ends as G, and a later B
            // cannot lower it.
            if ((rank[r] ?: 0) > cur) st[k] = r
        }
    }
    return st
}

/**
 * Interactive guided tutorial: a scripted first round with a coach that tells
 * the player what to do. Reuses the live Screen layout and GuessBoard.
 */
@Composable
fun TutorialScreen(onDone: () -> Unit, vm: TutorialViewModel = hiltViewModel()) {
    // Only step and input are saveable. Guesses, hint and solved state are plain remember and start
    // over when the composition is recreated.
    var step by rememberSaveable { mutableIntStateOf(0) }
    var guesses by remember { mutableStateOf(listOf<Guess>()) }
    var current by rememberSaveable { mutableStateOf("") }
    var hintText by remember { mutableStateOf<String?>(null) }
    var solved by remember { mutableStateOf(false) }
    // Set by advance on the last step or by the skip button, and checked by both. Within this
    // composition, vm.finish is therefore called at most once, and the final button is disabled
    // afterwards.
    var finishing by remember { mutableStateOf(false) }
    // Only its changes matter: each increment restarts the LaunchedEffect keyed on it, which shows
    // the nudge bubble.
    var wrongTaps by remember { mutableIntStateOf(0) }

    // advance never moves step past SCRIPT.lastIndex, so this lookup stays in range.
    val cur = SCRIPT[step]
    val act = cur.act

    // Registered but disabled: system back is not intercepted here.
    BackHandler(enabled = false) {}

    // Remembered once with no keys, yet it still sees the live step and finishing values, because
    // the delegated vars are captured as their state holders and not as values.
    val advance = remember {
        {
            // On the last step it does not increment; instead it sets finishing and hands onDone
            // to the view model.
            if (step < SCRIPT.lastIndex) step++ else if (!finishing) { finishing = true; vm.finish(onDone) }
            // Gives the lambda a Unit result so it is a () -> Unit usable as Button's onClick,
            // since the if-else branches would otherwise infer a non-Unit type.
            Unit
        }
    }
    val onKey: (String) -> Unit = remember {
        { l ->
            val a = SCRIPT[step].act
            // Reads the action from SCRIPT[step] at call time instead of the act val above, which
            // this remembered lambda would hold from its first composition only. Only the exact
            // highlighted letter is appended, with the key sound, a stronger haptic and an
            // advance; any other letter gives a weaker haptic and counts as a wrong tap.
            if (a is Act.Type && l == a.letter) { current += l; vm.sound.play(Sfx.KEY); vm.sound.haptic(8); advance() }
            else { wrongTaps++; vm.sound.haptic(4) } // wrong key -> nudge
        }
    }
    val onEnter: () -> Unit = remember {
        {
            val a = SCRIPT[step].act
            // Enter outside an Enter step submits nothing and only triggers the nudge.
            if (a !is Act.Enter) { wrongTaps++ } // nudge instead
            else {
                // current holds the four letters typed on the preceding Type steps. The rated list
                // is stored with it so GuessBoard and keyboardState can colour it.
                val fb = evaluate("ELMA", current)
                guesses = guesses + Guess(current, fb)
                current = ""
                // A win needs every position rated G, which happens only when current equals ELMA.
                val won = fb.all { it == "G" }
                if (won) solved = true
                vm.sound.play(if (won) Sfx.WIN else Sfx.PRESENT)
                advance()
            }
        }
    }
    val onUseHint: () -> Unit = remember {
        {
            // Accepted only on the hint step. The text is set before advancing, so the hint box
            // appears together with the next coach line.
            if (SCRIPT[step].act is Act.Hint) {
                hintText = "Kırmızı ya da yeşil olur, ağaçta yetişir. 🍎"
                vm.sound.play(Sfx.JOKER)
                advance()
            } else { wrongTaps++ } // not ready for the hint yet
        }
    }

    // Recomputed from all guesses on every recomposition; the list holds at most the two tutorial
    // submissions.
    val kb = keyboardState(guesses)
    // Null outside Type steps, which turns off the key pulse.
    val highlight = (act as? Act.Type)?.letter
    val enterActive = act is Act.Enter

    Screen {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // Top bar: progress + skip.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("EĞİTİM", color = K.accent, fontSize = 13.sp,
                    fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                Spacer(Modifier.width(10.dp))
                // Progress is step divided by lastIndex: step 0 shows empty, step 13 full, and
                // step 7 about 0.54.
                LinearProgressIndicator(
                    progress = { (step.toFloat() / SCRIPT.lastIndex.toFloat()).coerceIn(0f, 1f) },
                    modifier = Modifier.weight(1f).height(6.dp).clip(RoundedCornerShape(50)),
                    color = K.accent, trackColor = K.bg2,
                )
                // Skip uses the same finishing guard as advance, so repeated taps, or a tap after
                // the last step, do not call finish again.
                TextButton(onClick = { if (!finishing) { finishing = true; vm.finish(onDone) } }) {
                    Text("SKIP", color = K.muted, fontWeight = FontWeight.Black,
                        letterSpacing = 0.5.sp, fontSize = 13.sp)
                }
            }

            // Coach bubble, animated on each step.
            AnimatedContent(
                targetState = step,
                transitionSpec = { slideInHorizontally { 60 } + fadeIn() togetherWith
                    slideOutHorizontally { -60 } + fadeOut() },
                label = "step",
            ) { idx ->
                val s = SCRIPT[idx]
                // The content uses idx, not step, so the outgoing card keeps its old text while it
                // slides 60 px left as the new card enters from 60 px right.
                CoachCard(s, modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp))
            }

            // hintText is set only by onUseHint and is never cleared here, so once shown the hint
            // box stays for the rest of the tutorial.
            AnimatedVisibility(hintText != null) {
                Box(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 2.dp).fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp)).background(K.accent.copy(alpha = 0.14f))
                        .border(1.5.dp, K.accent.copy(alpha = 0.55f), RoundedCornerShape(12.dp)).padding(6.dp),
                    contentAlignment = Alignment.Center,
                ) { Text("İPUCU: ${hintText ?: ""}", color = K.text, fontSize = 15.sp, fontWeight = FontWeight.Black) }
            }

            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    GuessBoard(4, 2, guesses = guesses, current = current, knownPositions = emptyList(), finished = solved)
                }
                // Confetti covers the board area once the winning submission sets solved.
                if (solved) ConfettiBurst(true, Modifier.matchParentSize(), true)
                // Nudge bubble, shown briefly after a wrong tap.
                var nudge by remember { mutableStateOf(false) }
                // Keyed on wrongTaps, so a new wrong tap cancels the running delay and restarts
                // it, keeping the bubble up for 1100 ms after the latest tap. The > 0 check keeps
                // the bubble hidden on first composition.
                androidx.compose.runtime.LaunchedEffect(wrongTaps) { if (wrongTaps > 0) { nudge = true; kotlinx.coroutines.delay(1100); nudge = false } }
                androidx.compose.animation.AnimatedVisibility(
                    visible = nudge, modifier = Modifier.align(Alignment.TopCenter),
                    enter = androidx.compose.animation.fadeIn() + androidx.compose.animation.scaleIn(),
                    exit = androidx.compose.animation.fadeOut(),
                ) {
                    // The text depends on the current step's action, not on which wrong input was
                    // made.
                    val msg = when (act) {
                        is Act.Type -> "Kelimeyi yaz önce 👇"
                        is Act.Enter -> "Bak! 👀"
                        else -> "👆 Şimdi buna bas!"
                    }
                    Box(Modifier.padding(6.dp).clip(RoundedCornerShape(14.dp))
                        .background(K.surface).border(2.dp, K.primary, RoundedCornerShape(14.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp)) {
                        Text(msg, color = K.text, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    }
                }
            }

            // Jokers: the hint glows when it is the step's action; the others are dimmed.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Pulses only on the hint step.
                Glow(active = act is Act.Hint, modifier = Modifier.weight(1f)) {
                    val hintMode = hintText != null
                    // hintMode becomes true once the hint text is set, which flips the fourth
                    // argument to false. Taps before the hint step go to onUseHint, which counts
                    // them as wrong taps.
                    JokerButton("💡", "İPUCU", 1, !hintMode) { onUseHint() }
                }
                // The other two jokers are shown dimmed, with empty click handlers.
                Box(Modifier.weight(1f).alpha(0.4f)) {
                    JokerButton("🧹", "TEMİZLE", 1, false) { }
                }
                Box(Modifier.weight(1f).alpha(0.4f)) {
                    JokerButton("➕", "EK DENEME", 1, false) { }
                }
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // highlight and enterOn come from the current action, so a single target pulses on
                // Type and Enter steps. The label gains a trophy from step 12, the final submit.
                GuidedKeyboard(
                    states = kb, highlight = highlight, enterOn = enterActive,
                    onKey = onKey, onEnter = onEnter,
                    enterLabel = if (step >= 12) "TAHMİN ET 🏆" else "TAHMİN ET",
                )
                // On Next steps, a gradient scrim over the keyboard holds the continue button,
                // which calls advance. On the last step its label changes, and advance finishes
                // instead of moving on.
                if (act is Act.Next) {
                    Box(
                        modifier = Modifier.matchParentSize().background(
                            Brush.verticalGradient(listOf(K.bg.copy(alpha = 0.30f), K.bg.copy(alpha = 0.92f)))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Glow(active = true, corner = 18.dp, modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth()) {
                            val last = step >= SCRIPT.lastIndex
                            // Disabled once finishing is set, so a second tap cannot start finish
                            // again.
                            Button(
                                onClick = advance,
                                modifier = Modifier.fillMaxWidth().height(48.dp),
                                enabled = !finishing,
                                shape = RoundedCornerShape(50),
                                colors = ButtonDefaults.buttonColors(containerColor = K.primary, contentColor = Color.White),
                                border = BorderStroke(1.5.dp, K.accent),
                            ) { Text(if (last) "OYUNA BAŞLA →" else "İLERLE →",
                                fontWeight = FontWeight.Black, letterSpacing = 1.sp, fontSize = 15.sp) }
                        }
                    }
                }
            }
        }
    }
}

// Helpers that read and write the tutorial screen's delegated state values: the step, guesses, current word, hint, solved and finishing flags, and wrong-tap count.

// ── State Accessors ──────────────────────────────────────────────────────

private fun stepValue(stepDelegate: MutableIntState): Int = stepDelegate.intValue

/**
 * The int holders are read and written through intValue, which avoids boxing the Int.
 */
private fun setStepValue(stepDelegate: MutableIntState, value: Int) {
    stepDelegate.intValue = value
}

private fun guessesValue(guessesDelegate: MutableState<List<Guess>>): List<Guess> =
    guessesDelegate.value

private fun setGuessesValue(guessesDelegate: MutableState<List<Guess>>, value: List<Guess>) {
    guessesDelegate.value = value
}

private fun currentValue(currentDelegate: MutableState<String>): String = currentDelegate.value

private fun setCurrentValue(currentDelegate: MutableState<String>, value: String) {
    currentDelegate.value = value
}

private fun hintValue(hintDelegate: MutableState<String>): String = hintDelegate.value

private fun setHintValue(hintDelegate: MutableState<String>, value: String) {
    hintDelegate.value = value
}

private fun solvedValue(solvedDelegate: MutableState<Boolean>): Boolean = solvedDelegate.value

private fun setSolvedValue(solvedDelegate: MutableState<Boolean>, value: Boolean) {
    solvedDelegate.value = value
}

private fun finishingValue(finishingDelegate: MutableState<Boolean>): Boolean = finishingDelegate.value

private fun setFinishingValue(finishingDelegate: MutableState<Boolean>, value: Boolean) {
    finishingDelegate.value = value
}

private fun wrongTapValue(wrongTapDelegate: MutableIntState): Int = wrongTapDelegate.intValue

private fun setWrongTapValue(wrongTapDelegate: MutableIntState, value: Int) {
    wrongTapDelegate.intValue = value
}

// On-screen keyboard for the tutorial: the letter rows plus the enter key, with the
// highlighted key and the enabled enter key pulsing.
@Composable
private fun GuidedKeyboard(
    states: Map<String, String>,
    highlight: String?,
    enterOn: Boolean,
    onKey: (String) -> Unit,
    onEnter: () -> Unit,
    enterLabel: String,
) {
    val conf = LocalConfiguration.current
    val gap = 4.dp
    val cols = Turkish.ROWS.maxOf { it.size }
    // Key width is the screen width, less the Column's 6 dp padding on each side and the gaps of
    // the widest row, divided by that row's key count. For a 360 dp screen and a 10-key row that
    // is (360 − 12 − 36) / 10 = 31.2 dp. Narrower rows use the same width and are centred.
    val keyW = (conf.screenWidthDp.dp - 12.dp - gap * (cols - 1)) / cols
    val keyH = 48.dp
    val inf = rememberInfiniteTransition(label = "k")
    // One transition drives both the border alpha (0.35 to 1) and the scale (1 to 1.12), each
    // reversing every 600 ms, so the highlighted key and the enter bar pulse together.
    val alpha by inf.animateFloat(
        0.35f,
        1f,
        infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "a",
    )
    val scale by inf.animateFloat(
        1f,
        1.12f,
        infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "s",
    )

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp, vertical = 0.dp)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Turkish.ROWS.forEachIndexed { ri, row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                row.forEachIndexed { ci, ch ->
                    val st = states[ch]
                    // Only one key can be hot, because highlight is a single letter matched
                    // against each key's text.
                    val hot = ch == highlight
                    val brush = if (hot) K.goldBrush else keyBrush(st)
                    // A hot key sits on the gold brush and takes the background colour as its text
                    // colour. Letters rated B fade, other rated letters turn white, and unrated
                    // ones also use the background colour.
                    val fg =
                        when {
                            hot -> K.bg
                            st == "B" -> K.muted.copy(alpha = 0.5f)
                            st != null -> Color.White
                            else -> K.bg
                        }
                    Box(
                        Modifier.graphicsLayer {
                            if (hot) {
                                scaleX = scale
                                scaleY = scale
                            } else {
                                // Keys other than the hot one are dimmed: to 0.5 when nothing is
                                // expected from the keyboard (Next and Hint steps), and to 0.35
                                // while another key or enter is the target.
                                this.alpha = if (highlight == null && !enterOn) 0.5f else 0.35f
                            }
                        },
                    ) {
                        // Every key stays enabled so a wrong tap still reaches onKey, which turns
                        // it into a nudge.
                        Key(
                            Modifier
                                .width(keyW)
                                .height(keyH)
                                .then(
                                    if (hot) {
                                        Modifier.border(
                                            2.dp,
                                            Color.White.copy(alpha = alpha),
                                            RoundedCornerShape(9.dp),
                                        )
                                    } else {
                                        Modifier
                                    },
                                ),
                            enabled = true,
                            brush = brush,
                            onClick = { onKey(ch) },
                        ) {
                            Text(ch, color = fg, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                    if (ci != row.lastIndex) Spacer(Modifier.width(gap))
                }
                // The third row gets a dimmed, unclickable filler as wide as two keys plus one
                // gap.
                if (ri == 2) {
                    Spacer(Modifier.width(gap))
                    Box(
                        Modifier
                            .width(keyW * 2 + gap)
                            .height(keyH)
                            .alpha(0.35f)
                            .clip(RoundedCornerShape(9.dp))
                            .background(K.surface),
                    )
                }
            }
        }
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .graphicsLayer {
                    if (enterOn) {
                        // Multiplied by 0.97, so the wide enter bar pulses from 0.97 to about 1.09
                        // instead of from 1 to 1.12.
                        scaleX = scale * 0.97f
                        scaleY = scale * 0.97f
                    } else {
                        this.alpha = 0.35f
                    }
                },
        ) {
            // Clickable on every step; onEnter decides whether a tap submits or counts as wrong.
            Box(
                Modifier
                    .fillMaxWidth()
                    .then(
                        if (enterOn) {
                            Modifier.border(
                                2.dp,
                                Color.White.copy(alpha = alpha),
                                RoundedCornerShape(14.dp),
                            )
                        } else {
                            Modifier
                        },
                    )
                    .clip(RoundedCornerShape(14.dp))
                    .background(K.greenBrush)
                    .clickable(onClick = onEnter)
                    .height(50.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(enterLabel, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Black)
            }
        }
    }
}

// ── Rehber avatar ──────────────────────────────────────────────────────────

@Composable
fun GuideAvatar(emoji: String) {
    // Bobs the avatar up to 6 dp above its place and back, taking 900 ms each way with sine
    // easing. The 50 percent corner radius makes the 56 dp square a circle.
    val inf = rememberInfiniteTransition(label = "g")
    val bob by inf.animateFloat(0f, -6f,
        infiniteRepeatable(tween(900, easing = EaseInOutSine), RepeatMode.Reverse), label = "bob")
    Box(
        Modifier
            .offset(y = bob.dp)
            .size(56.dp)
            .clip(RoundedCornerShape(50))
            .background(Brush.linearGradient(listOf(K.primary, K.accent)))
            .border(2.dp, Color.White.copy(0.5f), RoundedCornerShape(50)),
        contentAlignment = Alignment.Center,
    ) { Text(emoji, fontSize = 28.sp) }
}

// ── Yanıp sönen altın odak halkası (dikkat çekici ama zarif) ───────────────

@Composable
private fun Glow(active: Boolean, modifier: Modifier = Modifier, corner: Dp = 16.dp, content: @Composable BoxScope.() -> Unit) {
    // The gold border's alpha runs from 0.25 to 1 and the scale from 1 to 1.05, reversing every
    // 650 ms. Both apply only while active, so an inactive Glow is just a Box with the given
    // modifier.
    val inf = rememberInfiniteTransition(label = "glow")
    val a by inf.animateFloat(0.25f, 1f, infiniteRepeatable(tween(650), RepeatMode.Reverse), label = "a")
    val sc by inf.animateFloat(1f, 1.05f, infiniteRepeatable(tween(650), RepeatMode.Reverse), label = "s")
    Box(
        modifier
            .then(
                if (active) Modifier
                    .scale(sc)
                    .border(2.dp, K.gold.copy(alpha = a), RoundedCornerShape(corner))
                else Modifier
            ),
        contentAlignment = Alignment.TopStart,
    ) { content() }
}

/** The guide's line for a step: its avatar beside the step's text. */
@Composable
private fun CoachCard(step: Step, modifier: Modifier = Modifier) {
    // The text takes all the width left after the 56 dp avatar and the spacer, through weight(1f).
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        GuideAvatar(step.emoji)
        Spacer(Modifier.width(10.dp))
        Text(
            step.text, color = K.text, fontSize = 15.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(K.surface)
                .border(1.dp, K.line, RoundedCornerShape(14.dp)).padding(12.dp),
        )
    }
}
