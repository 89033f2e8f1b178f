/*
 * Builds the duel lobby and the live duel screen in Jetpack Compose. Both read state from
 * Hilt-supplied view models through lifecycle-aware flows and send game actions back as view-model
 * calls. The lobby lets the player pick a stake and shows the pot, commission and payout derived
 * from it. From there the player can start a random search or a friend invite, answer incoming
 * invites and open past duels. Navigation requests arrive as one-shot values (goto, gotoDuel,
 * exitNow), and each screen reacts to them by calling its navigation callback. On the duel screen
 * the dice overlay plays first; only after ui.diceDone is true can the player type, and, once the
 * duel has finished, the confetti and the result dialog with its rematch, exit and log actions
 * appear.
 */
package com.valtavex.ui.duel

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Animatable
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.Duel
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.Coin
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.GuessBoard
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.MaskedResultRow
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.SectionTitle
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.components.TurkishKeyboard
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

/**
 * Lobby screen: stake selection, the derived pot and payout, search or invite actions, incoming
 * invites and recent history. Navigation leaves through onOpenDuel, onFriends and onLog.
 */
@Composable
fun DuelLobbyScreen(
    onBack: () -> Unit,
    onOpenDuel: (Long) -> Unit,
    onFriends: () -> Unit,
    onLog: (Long) -> Unit = {},
    vm: DuelLobbyViewModel = hiltViewModel(),
) {
    // s carries the lobby state (config, bet, custom entry, search and friend fields, invites,
    // history, error). goto is a duel id waiting to be opened, null when there is nothing to open.
    val s by vm.s.collectAsStateWithLifecycle()
    val goto by vm.goto.collectAsStateWithLifecycle()
    // The user's gold comes from vm.users. While the user is null the header shows 0, and any
    // positive bet counts as unaffordable.
    val user by vm.users.user.collectAsStateWithLifecycle()
    // cfg may be null before the configuration arrives, so each use below falls back to a default:
    // 10% commission, presets 50/100/200/500, and limits 10 to 10000.
    val cfg = s.config

    // Keyed on goto: when it holds an id, vm.consumedGoto is called before onOpenDuel, so the same
    // id is handed to navigation once.
    LaunchedEffect(goto) { goto?.let { vm.consumedGoto(); onOpenDuel(it) } }
    // Runs once each time the lobby enters composition, asking the view model to reload lobby
    // data.
    LaunchedEffect(Unit) { vm.refresh() }

    Screen {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            TopBar("Düello", onBack, {
                // The header shows the current gold balance, with 0 while the user is unknown.
                Coin(18.dp); Text(" ${user?.gold ?: 0}", color = K.gold, fontWeight = FontWeight.Black)
            })

            // Banner
            Box(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp))
                    .background(K.duelBrush).padding(18.dp)
            ) {
                Column {
                    Text(
                        if (s.friendName != null) "⚔️ ${s.friendName} ile düello" else "⚔️ Kelime Düellosu",
                        color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
                    // The payout share is 100 minus the commission, e.g. the default 10 makes the
                    // banner read %90.
                    Text("Aynı kelime, sırayla tahmin. Rakibinin sadece renklerini görürsün. İlk çözen havuzun %${100 - (cfg?.commissionPercent ?: 10)}'ını alır.",
                        color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                    // A null config yields 0 here, so the help line appears only when cfg exists
                    // and helpPerTurn is positive. That is what keeps the cfg!! below from
                    // throwing.
                    if ((cfg?.helpPerTurn ?: 0) > 0) {
                        Spacer(Modifier.height(6.dp))
                        // The hint clause is appended only for a positive hintAfterTurn. For
                        // example, helpPerTurn 2 and hintAfterTurn 3 mention 2 yellow letters and
                        // a hint at the 3rd guess.
                        Text("💛 Her turun başında kelimede geçen ${cfg!!.helpPerTurn} harf klavyede sarı yanar${if (cfg.hintAfterTurn > 0) ", ${cfg.hintAfterTurn}. tahminde ipucu açılır" else ""}.",
                            color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            SectionTitle("Bahis Miktarı")
            // One tile per preset. A tile is highlighted only when it equals s.bet and the custom
            // field is empty, so a typed custom amount removes the highlight even if it matches a
            // preset.
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                (cfg?.presets ?: listOf(50, 100, 200, 500)).forEach { p ->
                    val sel = s.bet == p && s.custom.isEmpty()
                    // Each tile takes an equal share of the row and sets its preset as the bet
                    // through vm.setBet.
                    Column(
                        Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
                            .background(if (sel) K.gold.copy(alpha = 0.2f) else K.surface)
                            .border(2.dp, if (sel) K.gold else K.line, RoundedCornerShape(14.dp))
                            .clickable { vm.setBet(p) }
                            .padding(vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Coin(20.dp); Text("$p", color = if (sel) K.gold else K.text, fontWeight = FontWeight.Black)
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // The custom amount is kept as text in s.custom, and each edit goes to vm.setCustom.
            // The placeholder only shows the limits; this composable does not check them itself.
            OutlinedTextField(
                s.custom, vm::setCustom,
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                placeholder = {
                    Text("Özel (min ${cfg?.minBet ?: 10} · max ${cfg?.maxBet ?: 10000})", fontSize = 12.sp)
                },
                leadingIcon = { Coin(18.dp) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true, shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = K.text, unfocusedTextColor = K.text,
                    cursorColor = K.gold,
                    focusedBorderColor = K.gold, unfocusedBorderColor = K.line
                )
            )
            Spacer(Modifier.height(8.dp))
            // Both sides stake s.bet, so the pot is twice the bet, e.g. bet 100 gives pot 200.
            val pot = s.bet * 2
            // Commission uses integer division, so its fraction is dropped in the winner's favour.
            // Bet 57 gives pot 114, commission 114*10/100 = 11 and a payout of 103; bet 100 gives
            // 200 - 20 = 180.
            val win = pot - pot * (cfg?.commissionPercent ?: 10) / 100
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                StatBox("$pot", "Havuz", modifier = Modifier.weight(1f))
                StatBox("%${cfg?.commissionPercent ?: 10}", "Komisyon", modifier = Modifier.weight(1f), color = K.muted)
                StatBox("$win", "Kazanan alır", modifier = Modifier.weight(1f), color = K.gold)
            }
            // Compares the balance with the bet only. The result disables the search and invite
            // buttons and shows the warning line below.
            val enough = (user?.gold ?: 0L) >= s.bet
            if (!enough) Text("Yetersiz altın!", color = K.red, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
            // Errors reported by the view model appear under the stake figures.
            s.error?.let { Text(it, color = K.red, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) }

            Spacer(Modifier.height(12.dp))
            // While searching, a spinner card replaces the action buttons. Its text depends on
            // whether a friend is targeted, and İptal calls vm.cancelSearch.
            if (s.searching) {
                Column(Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(18.dp))
                    .background(K.surface).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = K.red)
                    Spacer(Modifier.height(10.dp))
                    Text(
                        if (s.friendId != null) "${s.friendName} daveti kabul etmesi bekleniyor…"
                        else "Rakip aranıyor…",
                        color = K.text, fontWeight = FontWeight.Bold
                    )
                    Text("Bahis: ${s.bet} 🪙", color = K.muted, fontSize = 12.sp)
                    Spacer(Modifier.height(10.dp))
                    OutlinedButton(onClick = { vm.cancelSearch() }) { Text("İptal") }
                }
            } else {
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // With a friend preset (friendId set) the only action is a direct invite.
                    // Otherwise the player can search randomly or go to the friends list.
                    if (s.friendId != null) {
                        GradientButton(
                            "DAVET GÖNDER  ⚔️", Modifier.fillMaxWidth(),
                            brush = K.duelBrush, enabled = enough
                        ) { vm.invite() }
                    } else {
                        GradientButton(
                            "RAKİP BUL  🎲", Modifier.fillMaxWidth(),
                            brush = K.duelBrush, enabled = enough
                        ) { vm.findRandom() }
                        // This button is not gated by enough, because it only navigates through
                        // onFriends.
                        GradientButton(
                            "ARKADAŞA DAVET GÖNDER", Modifier.fillMaxWidth(),
                            brush = K.primaryBrush, height = 48.dp
                        ) { onFriends() }
                    }
                }
            }

            // Each invite card accepts or rejects by invite id through vm.respond with true or
            // false.
            if (s.invites.isNotEmpty()) {
                SectionTitle("Gelen Davetler")
                s.invites.forEach { iv ->
                    KCard(Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth(), border = K.red.copy(alpha = 0.5f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("⚔️ ${iv.fromUsername} düello davet ediyor", color = K.text,
                                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            SmallBtn("AL") { vm.respond(iv.id, true) }
                            Spacer(Modifier.width(6.dp))
                            SmallBtn("REDDET", color = K.red) { vm.respond(iv.id, false) }
                        }
                        Text("Bahis: ${iv.betAmount}", color = K.muted, fontSize = 12.sp)
                    }
                }
            }

            if (s.history.isNotEmpty()) {
                SectionTitle("Geçmiş Düellolar")
                // At most the first 15 entries are listed. Tapping a row opens that duel's log
                // through onLog.
                s.history.take(15).forEach { h ->
                    Row(
                        Modifier.padding(horizontal = 16.dp, vertical = 3.dp).fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp)).background(K.surface)
                            .clickable { onLog(h.id) }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // draw is checked before iWon, so a drawn duel shows the handshake
                        // whatever iWon holds.
                        Text(
                            if (h.result == "draw") "🤝" else if (h.iWon) "🏆" else "💀",
                            fontSize = 20.sp
                        )
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            // A null opponent name shows ?, and a null result leaves that field
                            // empty.
                            Text("vs ${h.opponent ?: "?"}", color = K.text, fontWeight = FontWeight.Bold)
                            Text("Bahis ${h.betAmount} · ${h.result ?: ""} · 📜 log", style = MaterialTheme.typography.labelSmall)
                        }
                        // Net change per duel. A win shows pot minus commission minus the own
                        // stake, e.g. pot 200, commission 20, bet 100 → +80. A loss shows minus
                        // the stake, and a draw shows +0.
                        Text(
                            if (h.result == "draw") "+0"
                            else if (h.iWon) "+${h.pot - h.commission - h.betAmount}"
                            else "-${h.betAmount}",
                            color = if (h.result == "draw") K.muted
                            else if (h.iWon) K.green else K.red,
                            fontWeight = FontWeight.Black
                        )
                    }
                }
            }
            Spacer(Modifier.height(30.dp))
        }
    }
}

/**
 * Compact action button. The container is the given colour at 20% alpha and the content is the
 * full colour, gold by default.
 */
@Composable
private fun SmallBtn(text: String, color: androidx.compose.ui.graphics.Color = K.gold, onClick: () -> Unit) {
    androidx.compose.material3.Button(
        onClick = onClick,
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = color.copy(alpha = 0.2f), contentColor = color),
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { Text(text, fontWeight = FontWeight.Black, fontSize = 12.sp) }
}

/**
 * Live duel screen. It reads vm.ui, forwards typing, submissions, rematch and leave requests to
 * the view model, and layers the dice overlay, confetti, result dialog and leave confirmation over
 * the board.
 */
@Composable
fun DuelScreen(
    onExit: () -> Unit,
    onLog: (Long) -> Unit = {},
    onRematch: (Long) -> Unit = {},
    vm: DuelViewModel = hiltViewModel(),
) {
    // ui holds the duel plus transient flags such as loading, error, secondsLeft, the current
    // input, toast, submitting, diceDone, rematchBusy, gotoDuel and exitNow.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val d = ui.duel
    // Local to this screen: true while the forfeit confirmation dialog is open.
    var confirmLeave by remember { mutableStateOf(false) }

    // Tekrar oyna (yeni duel) olunca o düelloya geç
    LaunchedEffect(ui.gotoDuel) {
        // The rematch id is consumed in the view model before onRematch, so the switch to the new
        // duel fires once per id.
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
                // Leaving an active duel first asks for confirmation, because confirming forfeits
                // it. In any other state vm.leave is called directly with onExit.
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
                // The log button appears only once a duel is loaded, and passes its id.
                if (d != null) {
                    IconButton(onClick = { onLog(d.id) }) {
                        Icon(Icons.AutoMirrored.Filled.List, "Günlük", tint = K.muted)
                    }
                }
            }

            // Loading takes precedence over error, and error over content. If none applies and d
            // is null, only the top bar is shown; ErrorBox retries through vm.load.
            if (ui.loading) { Loading() }
            else if (ui.error != null) { ErrorBox(ui.error!!) { vm.load() } }
            else if (d != null) {
                // Whose turn it is right now. This holds only in an active duel, and never for a
                // side already marked done (iDone / opponentDone).
                val myTurnNow = d.status == "active" && d.myTurn && !d.iDone
                val oppTurnNow = d.status == "active" && !d.myTurn && !d.opponentDone
                // Sıra-bazlı geri sayım sayacı
                val total = d.turnSeconds.coerceAtLeast(1)
                val frac = (ui.secondsLeft.toFloat() / total).coerceIn(0f, 1f)
                // The warning starts at 10 seconds or less, whoever's turn it is, and turns the
                // timer red.
                val warn = d.status == "active" && ui.secondsLeft <= 10
                val timerColor = if (warn) K.red else if (myTurnNow) K.green else K.muted
                // The pulse swings 1 → 1.1 and back every 500 ms only when the warning is on and
                // it is my turn. Otherwise both ends are 1f and the number stays still.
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
                    // My card is labelled Sen, while my username (falling back to Sen) goes to the
                    // avatar as name0.
                    PlayerCard("Sen", myTurnNow, d.myAttemptsLeft, d.maxAttempts, Modifier.weight(1f),
                        d.me?.avatar, d.me?.frame, d.me?.username ?: "Sen")
                    Column(Modifier.width(112.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(contentAlignment = Alignment.Center) {
                            // A grey full ring sits under a coloured arc. The arc starts at the
                            // top (-90°) and sweeps clockwise by 360° times frac.
                            Canvas(Modifier.size(64.dp)) {
                                drawCircle(K.line, size.minDimension / 2 - 3f,
                                    style = Stroke(width = 5f))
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
                        // Order matters here: a finished duel shows BİTTİ first, then a side
                        // already done shows BEKLE even if myTurn is still set.
                        Text(when {
                            d.status != "active" -> "BİTTİ"
                            d.iDone -> "BEKLE"
                            myTurnNow -> "SIRA SENDE"
                            else -> "RAKİPTE"
                        }, color = if (myTurnNow) K.green else K.muted,
                            fontSize = 11.sp, fontWeight = FontWeight.Black, maxLines = 1,
                            modifier = Modifier.padding(top = 2.dp))
                    }
                    // The opponent's card uses the opponent's username for both label and avatar,
                    // falling back to Rakip.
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
                    // Help letters appear here as yellow tiles and are also passed to the keyboard
                    // as a set.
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
                    // Opponent guesses are shown as one MaskedResultRow per entry, built from
                    // r.result alone.
                    if (d.opponentResults.isNotEmpty()) {
                        Text("Rakip:", color = K.muted, fontSize = 11.sp)
                        d.opponentResults.forEach { r -> MaskedResultRow(r.result, 14.dp) }
                    }
                }

                // Tahtalar — animasyonlu toast tam tahta üzerinde
                Box(Modifier.weight(1f).fillMaxWidth().padding(vertical = 6.dp),
                    contentAlignment = Alignment.Center) {
                    // The board counts as finished once the duel is over or my side is done.
                    // shakeRow is the number of my guesses so far, the index just after the last
                    // submitted row, and goes along with the view model's shakeTick.
                    GuessBoard(
                        wordLength = d.wordLength, maxAttempts = d.maxAttempts,
                        guesses = d.myGuesses, current = ui.current,
                        knownPositions = d.knownPositions, finished = d.status != "active" || d.iDone,
                        modifier = Modifier.fillMaxSize(),
                        shakeRow = d.myGuesses.size, shakeTick = ui.shakeTick
                    )
                    // Drawn after the board in the same Box, so the toast sits over the board's
                    // top edge.
                    ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
                }

                // Klavye — sıra sende ACTIVE iken
                val canType = d.myTurn && !d.iDone && d.status == "active" && !ui.submitting && ui.diceDone
                TurkishKeyboard(
                    states = d.keyboard,
                    enabled = canType,
                    onKey = { ch -> vm.key(ch) },
                    onDelete = { vm.delete() },
                    onEnter = { vm.submit() },
                    enterLabel = if (myTurnNow) "TAHMİN ET ⚔️"
                               else if (d.iDone) "RAKİP BEKLENİYOR…" else "RAKİBİN SIRASI…",
                    helpLetters = d.helpLetters.toSet(),
                    modifier = Modifier.padding(bottom = 6.dp),
                    keyHeight = 44.dp,
                    enterHeight = 48.dp,
                )
            }
        }

        // Düello gelince önce ZAR ATMA animasyonu
        if (d != null && !ui.diceDone && d.dice.rolls.isNotEmpty()) {
            // Plays while diceDone is false and there is at least one roll. When the animation
            // ends, vm.diceFinished is called; the confetti and result layers below, and the
            // keyboard, wait on ui.diceDone.
            DiceOverlay(d) { vm.diceFinished() }
        }
        // Düello kazanıldıysa konfeti yağdır — yalnız zar animasyonu bitince
        if (d != null && d.status == "finished" && d.iWon == true && ui.diceDone) {
            // Shown only on a win after the dice animation, with the duel id as its trigger.
            ConfettiBurst(trigger = d.id, modifier = Modifier.matchParentSize())
        }
        // Düello bitti → sonuç + revanş/günlük/tekrar oyna — yalnız zar animasyonu bitince
        if (d != null && d.status == "finished" && ui.diceDone) {
            // Exit goes through vm.leave and rematch through vm.rematch, and rematchBusy is passed
            // along to disable the rematch button.
            DuelResult(d, onExit = { vm.leave(onExit) }, onLog = { onLog(d.id) },
                onRematch = { vm.rematch() }, rematchBusy = ui.rematchBusy)
        }

        // Confirming first forfeits, then leaves once the forfeit Job completes.
        // invokeOnCompletion runs whether that Job succeeded, failed or was cancelled. Dismissing
        // or KAL only closes the dialog.
        if (confirmLeave) {
            AlertDialog(
                onDismissRequest = { confirmLeave = false },
                confirmButton = { TextButton(onClick = { confirmLeave = false; vm.forfeit().invokeOnCompletion { vm.leave(onExit) } }) { Text("ÇIK", color = K.red) } },
                dismissButton = { TextButton(onClick = { confirmLeave = false }) { Text("KAL") } },
                title = { Text("Düellodan çık?") },
                text = { Text("Çıkarsan günlük limitinden düşer. Devam et?") },
                containerColor = K.surface,
            )
        }
    }
}

// Draws a single player's card: avatar, name, a row of markers for the remaining
// chances and a status line; the border colour animates with the active state.
@Composable
private fun PlayerCard(
    name: String, active: Boolean, left: Int, max: Int, modifier: Modifier,
    avatar: String? = null, frame: String? = null, name0: String = name,
) {
    // The border colour animates between green and the line colour whenever active changes.
    val ring by animateColorAsState(if (active) K.green else K.line, label = "g")
    Row(
        modifier.clip(RoundedCornerShape(14.dp)).background(if (active) K.green.copy(0.12f) else K.surface)
            .border(1.5.dp, ring, RoundedCornerShape(14.dp)).padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name0, 34.dp, avatarId = avatar, frameId = frame)
        Spacer(Modifier.width(6.dp))
        Column(Modifier.weight(1f)) {
            Text(name, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Kalan hak işaretçileri
            Row(Modifier.padding(top = 3.dp), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // One dot per allowed attempt. The first left dots are coloured (green when
                // active) and the rest grey, e.g. max 6 and left 4 give 4 coloured and 2 grey. A
                // left above max colours all dots; zero or less colours none.
                repeat(max) { i ->
                    val c = if (i < left) { if (active) K.green else K.accent } else K.line
                    Box(Modifier.size(7.dp).clip(RoundedCornerShape(50)).background(c))
                }
            }
            // While active, the status reads oynuyor instead of the remaining count.
            Text(if (active) "oynuyor" else "$left hak", color = if (active) K.green else K.muted,
                fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Maps eight move keys to emoji-prefixed labels. Looking up a key not listed here returns null.
 */
private val MoveLabels = mapOf(
    "YENI_KELIME" to "🟢 Yeni kelime",
    "EK_KELIME" to "🔵 Ek kelime",
    "YERINI_DEGISTIR" to "🟡 Yerini değiştir",
    "TUM_TASLARI" to "🔴 Tüm taşları",
    "A_MODU" to "✨ A modu",
    "ZAMAN_DURDUR" to "⏱ Zaman dondur",
    "IKIYE_BOL" to "➗ İkiye böl",
    "JOKER_YAZ" to "🎭 Joker yaz"
)

/**
 * The same eight keys as MoveLabels, in a fixed order; it carries no labels itself.
 */
private val MoveOrder = listOf("YENI_KELIME","EK_KELIME","YERINI_DEGISTIR","TUM_TASLARI","A_MODU","ZAMAN_DURDUR","IKIYE_BOL","JOKER_YAZ")

/**
 * PlayerCard overload with hit points, score, a protection count and a flashing ring. Kotlin tells
 * it apart from the other PlayerCard by its parameter list.
 */
@Composable
private fun PlayerCard(name: String, avatar: String?, hp: Int, maxHp: Int, score: Int,
                       protK: Int, anim: String?, isMe: Boolean) {
    // The Animatable is remembered, so the ring colour survives recomposition; it starts at the
    // line colour.
    val ringAnim = remember { Animatable(K.line) }
    val ring by ringAnim.asState()
    // Restarts whenever anim changes. A non-null value snaps the ring to a colour (heal green, hit
    // red, shield gold, any other accent), holds it 1200 ms, then fades back to the line colour
    // over 400 ms. A change during this cancels the running effect and starts over.
    LaunchedEffect(anim) {
        if (anim != null) {
            val c = when (anim) { "heal" -> K.green; "hit" -> K.red; "shield" -> K.gold; else -> K.accent }
            ringAnim.snapTo(c)
            kotlinx.coroutines.delay(1200)
            ringAnim.animateTo(K.line, tween(400))
        }
    }
    Card(Modifier.fillMaxWidth(), shape=RoundedCornerShape(16.dp), colors=CardDefaults.cardColors(K.surfaceHi)) {
        Column(Modifier.padding(10.dp).fillMaxWidth()) {
            Row(verticalAlignment=Alignment.CenterVertically, horizontalArrangement=Arrangement.spacedBy(10.dp)) {
                Box(Modifier.size(42.dp).clip(RoundedCornerShape(21.dp)).background(ring.copy(alpha=0.25f))
                    .border(2.dp, ring, RoundedCornerShape(21.dp)), contentAlignment=Alignment.Center) {
                    Text(avatar ?: "👤", fontSize=26.sp)
                }
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment=Alignment.CenterVertically, horizontalArrangement=Arrangement.spacedBy(5.dp)) {
                        Text(name, color=K.text, fontWeight=FontWeight.ExtraBold, fontSize=13.sp, maxLines=1)
                        // SEN marks the local player, and the shield tag appears only for a
                        // positive protK.
                        if (isMe) Tag("SEN", K.gold, Color(0xFF0A1020))
                        if (protK > 0) Tag("🛡$protK", K.gold, Color(0xFF0A1020))
                    }
                    Spacer(Modifier.height(3.dp))
                    // Rounded bar that shows hp/maxHp as text over the surface colour.
                    Row(Modifier.fillMaxWidth().height(11.dp).clip(RoundedCornerShape(6.dp)).background(K.surface),
                        verticalAlignment=Alignment.CenterVertically) {
                        Text("❤ $hp/$maxHp", Modifier.padding(start=3.dp), color=Color(0xFF0A1020), fontSize=8.sp, fontWeight=FontWeight.Black)
                    }
                }
                Text("$score", color=K.accent, fontWeight=FontWeight.Black, fontSize=16.sp)
            }
        }
    }
}

// ── ZAR ANİMASYONU ──────────────────────────────────────────
@Composable
private fun DiceOverlay(d: Duel, onDone: () -> Unit) {
    // Replays the rolls held in d.dice.rolls one after another, labelling every roll after the
    // first as a tie re-roll. It then announces the starter from d.dice.first and calls onDone.
    val rolls = d.dice.rolls
    var idx by remember { mutableIntStateOf(0) }
    // a and b are the faces shown for player1 and player2, both starting at 1.
    var a by remember { mutableIntStateOf(1) }
    var b by remember { mutableIntStateOf(1) }
    var rolling by remember { mutableStateOf(true) }
    var label by remember { mutableStateOf("Zar atılıyor…") }
    val isP1 = d.me?.id == d.player1

    // Keyed on Unit, so the sequence runs once while the overlay stays shown. Each roll costs 14 ×
    // 70 ms = 980 ms of random faces plus 900 ms holding the real values. Two rolls therefore take
    // 2 × 1880 + 1300 = 5060 ms before onDone.
    LaunchedEffect(Unit) {
        for (i in rolls.indices) {
            idx = i; rolling = true
            label = if (i == 0) "Zar atılıyor…" else "Eşitlik! Tekrar atılıyor…"
            // These random faces are only visual; rolls[i] replaces them immediately after.
            repeat(14) { a = (1..6).random(); b = (1..6).random(); delay(70) }
            a = rolls[i].p1; b = rolls[i].p2; rolling = false
            delay(900)
        }
        // meFirst is true when d.dice.first equals my id.
        val meFirst = d.dice.first == d.me?.id
        label = if (meFirst) "Sen başlıyorsun!" else "${d.opponent?.username ?: "Rakip"} başlıyor"
        delay(1300); onDone()
    }

    // A nearly opaque backdrop (93% alpha) covers the board underneath.
    Box(Modifier.fillMaxSize().background(K.bg.copy(alpha=0.93f)), Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("⚔️ DÜELLO BAŞLIYOR", color=K.text, fontSize=22.sp, fontWeight=FontWeight.Black)
            Text("${d.me?.username}  vs  ${d.opponent?.username}", color=K.muted)
            Spacer(Modifier.height(30.dp))
            Row(horizontalArrangement=Arrangement.spacedBy(30.dp), verticalAlignment=Alignment.CenterVertically) {
                // Solda hep SEN (biz solda gösteriyoruz, p1 sensek 'a' bendekidir)
                Die(if (isP1) a else b, rolling, d.me?.username ?: "Sen")
                Text("VS", color=K.red, fontSize=24.sp, fontWeight=FontWeight.Black)
                Die(if (isP1) b else a, rolling, d.opponent?.username ?: "Rakip")
            }
            Spacer(Modifier.height(30.dp))
            Text(label, color=K.gold, fontSize=18.sp, fontWeight=FontWeight.ExtraBold)
            Text("Bahis: ${d.betAmount} 🪙 · Havuz: ${d.pot} 🪙", color=K.muted,
                fontSize=13.sp, modifier=Modifier.padding(top=6.dp))
        }
    }
}

// Small coloured label beside a player's name (e.g. "SEN", the shield count).
@Composable
private fun Tag(text: String, bg: Color, fg: Color) {
    Text(text, Modifier.clip(RoundedCornerShape(6.dp)).background(bg).padding(horizontal = 5.dp, vertical = 1.dp),
        color = fg, fontSize = 9.sp, fontWeight = FontWeight.Black)
}

// A single die that spins and grows while rolling, with the player's name below it.
@Composable
private fun Die(value: Int, rolling: Boolean, name: String) {
    // While rolling, the die turns to 720° over 900 ms, and when stopped it turns back to 0 over
    // 300 ms. Because rolling becomes true again for each tie roll, the die spins up again on
    // every roll.
    val rot by animateFloatAsState(
        if (rolling) 720f else 0f,
        tween(if (rolling) 900 else 300),
        label = "r"
    )
    // Scale is 1.1 while rolling and 1 at rest, using the default animation spec.
    val sc by animateFloatAsState(if (rolling) 1.1f else 1f, label = "s")
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // scale and graphicsLayer come before clip and border, so the rounded face, its fill and
        // its border rotate and grow together.
        Box(
            modifier = Modifier
                .size(84.dp)
                .scale(sc)
                .graphicsLayer { rotationZ = rot }
                .clip(RoundedCornerShape(18.dp))
                .background(Brush.linearGradient(listOf(Color.White, Color(0xFFE5E7FF))))
                .border(2.dp, K.line, RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center
        ) {
            DiePips(value)
        }
        Spacer(Modifier.height(8.dp))
        Text(name, color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

// Pips are indices 0..8 of a 3x3 grid, read row by row.
@Composable
private fun DiePips(v: Int) {
    // Grid indices run 0 1 2 / 3 4 5 / 6 7 8, so 4 is the centre and 0, 2, 6, 8 are the corners.
    val center = 4
    val corners = listOf(0, 2, 6, 8)
    val mids    = listOf(3, 5)
    // Values 1 to 5 have their own patterns. Any other value takes the else branch and shows six
    // pips (corners plus 3 and 5), so 0 or 7 would also show six.
    val indices: List<Int> = when (v) {
        1 -> listOf(center)
        2 -> listOf(0, 8)
        3 -> listOf(0, center, 8)
        4 -> corners
        5 -> listOf(0, 2, center, 6, 8)
        else -> listOf(0, 2, 3, 5, 6, 8)
    }
    // Three equal-weight rows of three 14 dp cells, spread by SpaceBetween. A cell is filled only
    // when its index is in indices.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        repeat(3) { row ->
            Row(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // idx = row*3 + col, e.g. row 2, col 0 gives 6, the bottom-left corner.
                repeat(3) { col ->
                    val idx = row * 3 + col
                    Box(
                        modifier = Modifier
                            .size(14.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                if (idx in indices) K.bg else Color.Transparent
                            )
                    )
                }
            }
        }
    }
}

// The duel result composable: a dialog with the outcome, the answer tiles, the stake
// figures and the rematch and exit actions.
@Composable
private fun DuelResult(d: Duel, onExit: () -> Unit, onLog: () -> Unit = {}, onRematch: () -> Unit = {}, rematchBusy: Boolean = false) {
    // won is false when iWon is null. draw is tested first in each choice below, so a draw wins
    // over iWon.
    val won = d.iWon == true; val draw = d.result == "draw"
    // The card grows in from 70% size with a bouncy spring (damping 0.5), started once when the
    // dialog first composes.
    val sc = remember { Animatable(0.7f) }; LaunchedEffect(Unit) { sc.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // An empty onDismissRequest keeps the dialog open on back presses or outside taps. It goes
    // away only through its buttons' callbacks or when the caller stops composing it.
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
                // One tile per answer letter, with state code G on a win, Y on a draw and B on a
                // loss. The last argument grows by 100 per position.
                d.answer?.forEachIndexed { i, c -> LetterTile(c.toString(), if (won) "G" else if (draw) "Y" else "B", 40.dp, i * 100) }
            }
            Spacer(Modifier.height(14.dp))
            // kapanis muhasebesi: beraberlikte havuz/komisyon gosterilmez
            if (!draw) Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // On a win the figure shown is winAmount; on a loss it is the lost stake
                // betAmount.
                StatBox(d.pot.toString(), "Havuz"); StatBox("-${d.commission}", "Komisyon", color = K.muted)
                StatBox("${if (won) "+" else "-"}${if (won) d.winAmount else d.betAmount}",
                    if (won) "Kazanç" else "Kayıp", color = if (won) K.gold else K.red)
            }
            Spacer(Modifier.height(18.dp))
            // The rematch flags pick one of three footers. opponentLeft is checked first (exit
            // only), then iWant (waiting spinner plus exit), and otherwise the rematch offer, with
            // a banner when the opponent already asked.
            val rm = d.rematch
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
                OutlinedButton(onExit, Modifier.fillMaxWidth()) { Text("ÇIK") }
            } else {
                if (rm.opponentWants) {
                    Pill("🔥 Rakip rövanş istiyor!", K.gold)
                    Spacer(Modifier.height(8.dp))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    OutlinedButton(onExit, Modifier.weight(1f).height(52.dp),
                        shape = RoundedCornerShape(16.dp)) { Text("ÇIK") }
                    // While rematchBusy is true the button shows … and is disabled, so further
                    // taps do nothing until the flag clears.
                    GradientButton(if (rematchBusy) "…" else "RÖVANŞ ⚔️", Modifier.weight(1.4f),
                        K.duelBrush, height = 52.dp, enabled = !rematchBusy, onClick = { onRematch() })
                }
                // Explains that a rematch keeps the same stake and begins only when both players
                // request it.
                Text("Aynı bahisle (${d.betAmount} \uD83E\uDE99) yeniden. İki taraf da isterse başlar.",
                    modifier = Modifier.padding(top = 6.dp), color = K.muted, fontSize = 11.sp,
                    textAlign = TextAlign.Center)
            }

            // The log link is shown under every footer variant.
            TextButton(onClick = onLog) { Text("Maç Kaydını Gör", color = K.muted, fontSize = 12.sp) }
        }
    }
}
