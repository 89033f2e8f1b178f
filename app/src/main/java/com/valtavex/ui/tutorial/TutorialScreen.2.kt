package com.valtavex.ui.tutorial

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtavex.core.audio.Sfx
import com.valtavex.core.model.Guess
import com.valtavex.ui.components.GuessBoard
import com.valtavex.ui.components.JokerButton
import com.valtavex.ui.components.Screen
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

/**
 * Interactive guided tutorial: a scripted first round with a coach that tells
 * the player what to do. Reuses the live Screen layout and GuessBoard.
 */
@Composable
fun TutorialScreen(onDone: () -> Unit, vm: TutorialViewModel = hiltViewModel()) {
    // Only step is saveable. Guesses, input, hint and solved state are plain remember and start
    // over when the composition is recreated.
    var step by rememberSaveable { mutableIntStateOf(0) }
    var guesses by remember { mutableStateOf(listOf<Guess>()) }
    var current by remember { mutableStateOf("") }
    var hintText by remember { mutableStateOf<String?>(null) }
    var solved by remember { mutableStateOf(false) }
    var finishing by remember { mutableStateOf(false) }
    var wrongTaps by remember { mutableIntStateOf(0) }

    // Indexes SCRIPT directly, so step must stay within 0..SCRIPT.lastIndex.
    val cur = SCRIPT[step]
    val act = cur.act

    // Registered but disabled: system back is not intercepted here.
    BackHandler(enabled = false) {}

    // Remembered once without keys. It still sees the current step because it reads the state
    // delegate on each call, not a captured value.
    val advance = remember {
        {
            // At the last step it finishes instead of incrementing, so step never goes past
            // SCRIPT.lastIndex. The finishing flag lets vm.finish run at most once across this
            // path and SKIP.
            if (step < SCRIPT.lastIndex) step++ else if (!finishing) { finishing = true; vm.finish(onDone) }
            Unit
        }
    }
    val onKey: (String) -> Unit = remember {
        { l ->
            val a = SCRIPT[step].act
            // Only the letter the current Type step asks for is accepted. It is appended and
            // advances the script; any other key counts as a wrong tap.
            if (a is Act.Type && l == a.letter) { current += l; vm.sound.play(Sfx.KEY); vm.sound.haptic(8); advance() }
            else { wrongTaps++; vm.sound.haptic(4) } // wrong key -> nudge
        }
    }
    val onEnter: () -> Unit = remember {
        {
            val a = SCRIPT[step].act
            // Enter is accepted only on an Enter step; otherwise it triggers the nudge.
            if (a !is Act.Enter) { wrongTaps++ } // nudge instead
            else {
                // The typed word is always scored against the fixed target "ELMA". The round
                // counts as won only when every feedback entry is "G".
                val fb = evaluate("ELMA", current)
                guesses = guesses + Guess(current, fb)
                // Input is cleared before advance() so the next step starts on an empty row.
                current = ""
                val won = fb.all { it == "G" }
                if (won) solved = true
                vm.sound.play(if (won) Sfx.WIN else Sfx.PRESENT)
                advance()
            }
        }
    }
    val onUseHint: () -> Unit = remember {
        {
            // The hint text is set only on a Hint step; an early tap just nudges.
            if (SCRIPT[step].act is Act.Hint) {
                hintText = "Kırmızı ya da yeşil olur, ağaçta yetişir. 🍎"
                vm.sound.play(Sfx.JOKER)
                advance()
            } else { wrongTaps++ } // not ready for the hint yet
        }
    }

    val kb = keyboardState(guesses)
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
                // Progress is step over lastIndex. For example, if lastIndex were 12, step 6 would
                // show 0.5. The last step shows full.
                LinearProgressIndicator(
                    progress = { (step.toFloat() / SCRIPT.lastIndex.toFloat()).coerceIn(0f, 1f) },
                    modifier = Modifier.weight(1f).height(6.dp).clip(RoundedCornerShape(50)),
                    color = K.accent, trackColor = K.bg2,
                )
                // Uses the same finishing guard as advance, so skipping during or after the final
                // step does not call finish twice.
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
                CoachCard(action = s.action, why = s.why, modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp))
            }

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
                    // No reveal animation or shake is used. The solver row follows the number of
                    // guesses made so far.
                    GuessBoard(4, 2, guesses = guesses, currentInput = current, revealAnim = MutableList(4) { null },
                        solved = solved, solverRow = guesses.size, shakeTrigger = 0)
                }
                if (solved) ConfettiBurst(true, Modifier.matchParentSize(), true)
                // Nudge bubble, shown briefly after a wrong tap.
                var nudge by remember { mutableStateOf(false) }
                // Keyed on wrongTaps, so each wrong tap restarts the effect and cancels the
                // pending delay; the bubble stays up for 1100 ms after the last wrong tap. The > 0
                // check keeps it hidden on first composition.
                androidx.compose.runtime.LaunchedEffect(wrongTaps) { if (wrongTaps > 0) { nudge = true; kotlinx.coroutines.delay(1100); nudge = false } }
                androidx.compose.animation.AnimatedVisibility(
                    visible = nudge, modifier = Modifier.align(Alignment.TopCenter),
                    enter = androidx.compose.animation.fadeIn() + androidx.compose.animation.scaleIn(),
                    exit = androidx.compose.animation.fadeOut(),
                ) {
                    // Chooses text from the current step's action, so the nudge tells the player
                    // what this step expects.
                    val msg = when (act) {
                        is Act.Type -> "Bak! 👀"
                        is Act.Enter -> "Kelimeyi yaz önce 👇"
                        else -> "👆 Şimdi buna bas!"
                    }
                    Box(Modifier.padding(6.dp).clip(RoundedCornerShape(14.dp))
                        .background(K.surface).border(2.dp, K.accent2, RoundedCornerShape(14.dp))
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
                Glow(glowing = act is Act.Hint, modifier = Modifier.weight(1f)) {
                    // Once the hint has been used, the button is shown in its used state.
                    val hintMode = hintText != null
                    JokerButton("💡", "İPUCU", 1, hintMode) { onUseHint() }
                }
                // These jokers are shown dimmed and do nothing during the tutorial.
                Box(Modifier.weight(1f).alpha(0.4f)) {
                    JokerButton("🧹", "TEMİZLE", 1, false) { }
                }
                Box(Modifier.weight(1f).alpha(0.4f)) {
                    JokerButton("➕", "EK DENEME", 1, false) { }
                }
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                GuidedKeyboard(
                    keys = kb, highlightKey = highlight, enterActive = enterActive,
                    onKey = onKey, onEnter = onEnter,
                    enterLabel = if (step >= 12) "TAHMİN ET 🏆" else "TAHMİN ET",
                )
                // On Next steps a gradient covering the keyboard area holds the advance button.
                if (act is Act.Next) {
                    Box(
                        modifier = Modifier.matchParentSize().background(
                            Brush.verticalGradient(listOf(K.bg.copy(alpha = 0.30f), K.bg.copy(alpha = 0.92f)))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Glow(glowing = true, radius = 18.dp, modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth()) {
                            val last = step >= SCRIPT.lastIndex
                            // Disabled once finishing starts, so repeated taps on the last step
                            // cannot trigger another finish.
                            Button(
                                onClick = advance,
                                modifier = Modifier.fillMaxWidth().height(48.dp),
                                enabled = !finishing,
                                shape = RoundedCornerShape(50),
                                colors = ButtonDefaults.buttonColors(containerColor = K.accent2, contentColor = Color.White),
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
