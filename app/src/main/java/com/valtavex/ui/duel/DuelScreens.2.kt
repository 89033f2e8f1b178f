package com.valtavex.ui.duel

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GuessBoard
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.MaskedResultRow
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TurkishKeyboard
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

@Composable
fun DuelScreen(
    onExit: () -> Unit,
    onLog: (Long) -> Unit = {},
    onRematch: (Long) -> Unit = {},
    vm: DuelViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val d = ui.duel
    var confirmLeave by remember { mutableStateOf(false) }

    // Tekrar oyna (yeni duel) olunca o düelloya geç
    LaunchedEffect(ui.gotoDuel) {
        // Clearing the pending id before navigating lets the key return to null, so each new
        // rematch id triggers onRematch once instead of firing again on recomposition.
        ui.gotoDuel?.let { id -> vm.consumedGoto(); onRematch(id) }
    }
    // Onsuz çıkış tamamlanınca ekrandan çık
    LaunchedEffect(ui.exitNow) { if (ui.exitNow) onExit() }
    // Düello bittiyse ANA SAYFAYA DÖN tuşu da aynı yere gider → onsuz çıkış
    BackHandler(enabled = d?.status == "finished") { vm.leave(onExit) }

    Screen {
        Column(Modifier.fillMaxSize()) {
            // Üst bar
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // During an active duel the back arrow asks for confirmation first. In any other
                // state it leaves straight away.
                IconButton(onClick = { if (d?.status == "active") confirmLeave = true else vm.leave(onExit) }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Geri", tint = K.text)
                }
                Column(Modifier.weight(1f)) {
                    Text("⚔️ DÜELLO", color = K.text, fontSize = 15.sp, fontWeight = FontWeight.Black)
                    if (d != null) {
                        Text("Havuz ${d.pot} 🪙 · Kazanana ${d.winAmount}", color = K.gold,
                            fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
                if (d != null) {
                    IconButton(onClick = { onLog(d.id) }) {
                        Icon(Icons.AutoMirrored.Filled.List, "Günlük", tint = K.muted)
                    }
                }
            }

            // Loading is checked before error, and error before content, so stale duel data is
            // hidden while reloading or on failure.
            if (ui.loading) { Loading() }
            else if (ui.error != null) { ErrorBox(ui.error!!) { vm.reload() } }
            else if (d != null) {
                // myTurnNow needs !d.iDone. A player who has finished keeps d.myTurn but is shown
                // as waiting, not as having the turn.
                val myTurnNow = d.status == "active" && d.myTurn && !d.iDone
                val oppTurnNow = d.status == "active" && !d.myTurn && !d.opponentDone
                // Sıra-bazlı geri sayım sayacı
                val total = d.turnSeconds.coerceAtLeast(1)
                val frac = (ui.secondsLeft.toFloat() / total).coerceIn(0f, 1f)
                // The timer turns red in the last 10 seconds on either player's turn, but the
                // pulse below only grows while it is my turn.
                val warn = d.status == "active" && ui.secondsLeft <= 10
                val timerColor = if (warn) K.red else if (myTurnNow) K.green else K.muted
                // When the target value is 1f, the transition still runs but the scale never
                // leaves 1, so the pulse is off without removing the animation.
                val pulse by rememberInfiniteTransition(label = "t").animateFloat(
                    1f, if (warn && myTurnNow) 1.1f else 1f,
                    animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse), label = "ts"
                )

                // Oyuncu kartları + sayaç
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When there is no profile username, "Sen" is used as the label.
                    PlayerCard("Sen", myTurnNow, d.myAttemptsLeft, d.maxAttempts, Modifier.weight(1f),
                        d.me?.avatar, d.me?.frame, d.me?.username ?: "Sen")
                    Column(Modifier.width(112.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(contentAlignment = Alignment.Center) {
                            Canvas(Modifier.size(64.dp)) {
                                drawCircle(K.cardBorder, size.minDimension / 2 - 3f,
                                    style = Stroke(width = 5f))
                                // The arc starts at -90° (12 o'clock) and sweeps clockwise in
                                // proportion to the time left, over the grey ring drawn above.
                                drawArc(timerColor, startAngle = -90f, sweepAngle = 360f * frac,
                                    useCenter = false, style = Stroke(width = 5f, cap = StrokeCap.Round))
                            }
                            if (d.status == "active") {
                                Text("${ui.secondsLeft}", color = timerColor,
                                    fontSize = 24.sp, fontWeight = FontWeight.Black,
                                    modifier = Modifier.scale(pulse))
                            } else {
                                Text("VS", color = K.red, fontSize = 20.sp, fontWeight = FontWeight.Black)
                            }
                        }
                        // The branch order matters. A finished duel shows "BİTTİ" whatever the
                        // turn flags say, and iDone wins over myTurnNow.
                        Text(when {
                            d.status != "active" -> "BİTTİ"
                            d.iDone -> "BEKLE"
                            myTurnNow -> "SIRA SENDE"
                            else -> "RAKİPTE"
                        }, color = if (myTurnNow) K.green else K.muted,
                            fontSize = 11.sp, fontWeight = FontWeight.Black, maxLines = 1,
                            modifier = Modifier.padding(top = 2.dp))
                    }
                    PlayerCard(d.opponent?.username ?: "Rakip", oppTurnNow, d.oppAttemptsLeft, d.maxAttempts,
                        Modifier.weight(1f),
                        d.opponent?.avatar, d.opponent?.frame)
                }

                Spacer(Modifier.height(6.dp))
                // Bilgi satırı: kategori, harf sayısı, var olan harfler, ipucu, rakip sonuçları
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Pill(d.category ?: "?", K.accent)
                    Pill("${d.wordLength} harf", K.muted)
                    if (d.helpLetters.isNotEmpty()) {
                        Text("Var:", color = K.muted, fontSize = 11.sp)
                        d.helpLetters.forEach { L ->
                            Box(Modifier.size(22.dp).clip(RoundedCornerShape(6.dp))
                                .background(K.yellowBrush), contentAlignment = Alignment.Center) {
                                Text(L, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black)
                            }
                        }
                    }
                    // İpucu
                    d.hint?.let { Pill("💡 $it", K.gold) }
                        ?: if (d.hintAfterTurn > 0 && d.status == "active") {
                            Pill("💡 ${d.hintAfterTurn}. tahminde", K.muted)
                        } else null
                    if (d.opponentResults.isNotEmpty()) {
                        Text("Rakip:", color = K.muted, fontSize = 11.sp)
                        d.opponentResults.forEach { r -> MaskedResultRow(r.result, 14.dp) }
                    }
                }

                // Tahtalar — animasyonlu toast tam tahta üzerinde
                Box(Modifier.weight(1f).fillMaxWidth().padding(vertical = 6.dp),
                    contentAlignment = Alignment.Center) {
                    GuessBoard(
                        wordLength = d.wordLength, maxAttempts = d.maxAttempts,
                        guesses = d.myGuesses, current = ui.current,
                        knownPositions = d.knownPositions, finished = d.status != "active" || d.iDone,
                        modifier = Modifier.fillMaxSize(),
                        revealRow = d.myGuesses.size, shakeTick = ui.shakeTick
                    )
                    ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
                }

                // Klavye — sıra sende ACTIVE iken
                val canType = d.myTurn && d.status == "active" && !ui.submitting && ui.diceDone
                TurkishKeyboard(
                    keyboard = d.keyboard,
                    enabled = canType,
                    onLetter = { ch -> vm.type(ch) },
                    onErase = { vm.erase() },
                    onSubmit = { vm.submit() },
                    hintText = if (myTurnNow) "TAHMİN ET ⚔️"
                               else if (d.iDone) "RAKİP BEKLENİYOR…" else "RAKİBİN SIRASI…",
                    helpletters = d.helpLetters.toSet(),
                    modifier = Modifier.padding(bottom = 6.dp),
                    keyHeight = 44.dp,
                    submitHeight = 48.dp,
                )
            }
        }

        // Düello gelince önce ZAR ATMA animasyonu
        if (d != null && !ui.diceDone && d.dice.rolls.isNotEmpty()) {
            DiceOverlay(d) { vm.diceShown() }
        }
        // Düello kazanıldıysa konfeti yağdır — yalnız zar animasyonu bitince
        if (d != null && d.status == "finished" && d.iWon == true && ui.diceDone) {
            ConfettiBurst(key = d.id, modifier = Modifier.matchParentSize())
        }
        // Düello bitti → sonuç + revanş/günlük/tekrar oyna — yalnız zar animasyonu bitince
        if (d != null && d.status == "finished" && ui.diceDone) {
            // This is declared after the confetti, so it is drawn on top of it.
            DuelResult(d, onExit = { vm.leave(onExit) }, onLog = { onLog(d.id) },
                onRematch = { vm.rematch() }, rematchBusy = ui.rematchBusy)
        }

        if (confirmLeave) {
            AlertDialog(
                onDismissRequest = { confirmLeave = false },
                confirmButton = { TextButton(onClick = { confirmLeave = false; vm.leave {} }) { Text("ÇIK", color = K.red) } },
                dismissButton = { TextButton(onClick = { confirmLeave = false }) { Text("KAL") } },
                title = { Text("Düellodan çık?") },
                text = { Text("Çıkarsan günlük limitinden düşer. Devam et?") },
                containerColor = K.surface,
            )
        }
    }
}
