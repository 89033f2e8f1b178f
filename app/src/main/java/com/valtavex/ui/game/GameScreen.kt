/*
 * Renders the word-guessing game screen and its pop-ups from the GameViewModel's state flows. The
 * ui, user and secondsLeft flows drive a top bar and an optional countdown. Below them comes
 * exactly one of loading, no-lives, rooms-finished, error or the play area. The play area sends
 * key, enter, delete, joker and card taps back to the view model, and the updated session it
 * publishes re-renders the board and keyboard. When ui.showResult is set, the view model's mode
 * flags pick one of four result dialogs, while the card, revive and lives dialogs each overlay on
 * their own flag.
 */
package com.valtavex.ui.game

import android.app.Activity
import android.graphics.BlurMaskFilter
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.Achievement
import com.valtavex.core.model.CardType
import com.valtavex.core.model.GameSession
import com.valtavex.core.model.Rewards
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GoldChip
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.GuessBoard
import com.valtavex.ui.components.JokerButton
import com.valtavex.ui.components.LetterTile
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TurkishKeyboard
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.fx.StarBurst
import com.valtavex.ui.fx.rememberCountUp
import com.valtavex.ui.lives.LivesChip
import com.valtavex.ui.lives.LivesDialog
import com.valtavex.ui.theme.K
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Entry composable for one game. The view model is injected by Hilt by default, and navigation is
 * handed back through the callbacks: onNextLevel receives the number of the level to open, and
 * onShop is used both by the gold chip and by joker buttons whose owned count is zero.
 */
@Composable
fun GameScreen(
    onBack: () -> Unit,
    onNextLevel: (Int) -> Unit,
    onShop: () -> Unit,
    vm: GameViewModel = hiltViewModel()
) {
    // Each collected flow recomposes the screen when it changes. collectAsStateWithLifecycle stops
    // collecting while the lifecycle is below STARTED, so the countdown text stops updating while
    // the screen is in the background.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val user by vm.user.collectAsStateWithLifecycle()
    val secondsLeft by vm.secondsLeft.collectAsStateWithLifecycle()
    // session stays null until the view model has loaded one. Every use below guards against null,
    // and the board, jokers and keyboard appear only in the session != null branch.
    val session = ui.session
    // UI-only flag for the lives dialog, kept outside the view model. Because it lives in
    // remember, it resets to false if the screen leaves composition.
    var showLives by remember { mutableStateOf(false) }
    // The as? cast yields null when the context is not an Activity. In that case the revive
    // dialog's watch button calls nothing.
    val activity = LocalContext.current as? Activity

    // Modu başlıkta göster
    val title = when (vm.mode) {
        "daily" -> "GÜNÜN KELİMESİ"
        "level" -> "BÖLÜM ${vm.levelNumber}"
        "trio" -> "${session?.modeEmoji ?: "📅"} ${(session?.modeTitle ?: "GÜNLÜK ÜÇLÜ").uppercase(Locale.forLanguageTag("tr"))}"
        "challenge" -> "🎯 MEYDAN OKUMA"
        "room" -> "🎪 ${(session?.modeTitle ?: "ÖZEL ODA").uppercase(Locale.forLanguageTag("tr"))} · TUR ${session?.round ?: 1}/${session?.rounds ?: 1}"
        else -> "${session?.modeEmoji ?: "🎮"} ${(session?.modeTitle ?: vm.mode).uppercase(Locale.forLanguageTag("tr"))}"
    }

    // Screen's content runs in a BoxScope, as the matchParentSize calls below require. So the
    // column, the confetti overlays and the dialogs are stacked on top of each other in one box.
    Screen {
        Column(Modifier.fillMaxSize()) {
            // Üst bar
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, end = 12.dp, top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back calls onBack directly with no confirmation, even while a session is still
                // active.
                IconButton(onBack) { Text("Geri", fontSize = 18.sp, color = K.muted) }
                // weight(1f) gives the title column whatever width is left after the back button
                // and the chips. maxLines = 1 keeps a long room or mode title from pushing the
                // chips off the row.
                Column(Modifier.weight(1f)) {
                    Text(title, color = K.text, fontSize = 16.sp, fontWeight = FontWeight.Black, maxLines = 1)
                    if (session != null) {
                        Row(verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // One dot per allowed attempt, filled while its index is below
                            // attemptsLeft. With maxAttempts 6 and attemptsLeft 4, dots 0 to 3 use
                            // the accent color and dots 4 and 5 the line color.
                            for (i in 0 until session.maxAttempts) {
                                Box(
                                    Modifier
                                        .size(8.dp)
                                        .clip(RoundedCornerShape(50))
                                        .background(if (i < session.attemptsLeft) K.accent else K.line)
                                )
                            }
                            // The count next to the dots repeats attemptsLeft as text, so it grows
                            // when an extra-attempt joker or a revive raises it.
                            Text("${session.attemptsLeft} hak", style = MaterialTheme.typography.labelSmall)
                            // The streak pill appears only when the session carries a run object.
                            // The modes that have no run show just the dots and the count.
                            session.run?.let { Pill("🔥 Seri ${it.streak}", K.gold) }
                        }
                    }
                }
                // Can göstergesi — yalnız bölüm modunda
                if (vm.mode == "level") {
                    // The lives chip is shown only in level mode. Tapping it sets the same
                    // showLives flag that NoLivesBox uses, so both open the one LivesDialog at the
                    // bottom of this screen.
                    LivesChip(vm.users, Modifier.padding(end = 8.dp)) { showLives = true }
                }
                // Gold reads as 0 until the user has loaded, and a tap always routes to the shop.
                GoldChip(user?.gold ?: 0L) { onShop() }
            }

            // Geri sayım
            if (session?.deadline != null && session.seconds != null) {
                // Prefers the ticking value from the view model, then the session's own snapshot,
                // then 0. So the bar shows empty rather than full when neither is known yet.
                val left = secondsLeft ?: session.secondsLeft ?: 0
                val total = session.seconds.toInt()
                // Fraction of time left, clamped to 0..1 so a late tick cannot overflow the bar.
                // For example, 90 s left of 120 gives 0.75.
                val frac = (left.toFloat() / total.toFloat()).coerceIn(0f, 1f)
                // Color bands by remaining seconds: 10 or less is red, 11 to 30 is yellow and
                // above 30 is green. So 25 s shows yellow and 8 s shows red.
                val col = when {
                    left <= 10 -> K.red
                    left <= 30 -> K.yellow
                    else -> K.green
                }
                Column(
                    Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("⏱️", fontSize = 14.sp)
                        Spacer(Modifier.width(6.dp))
                        // Minutes and zero-padded seconds, so 75 s shows 1:15 and 9 s shows 0:09.
                        Text(
                            "%d:%02d".format(left / 60, left % 60),
                            color = col, fontSize = 18.sp, fontWeight = FontWeight.Black
                        )
                        Spacer(Modifier.weight(1f))
                        Text("Kalan her 10 sn bonus altın", color = K.muted, fontSize = 11.sp)
                    }
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(50))
                            .background(K.bg2)
                    ) {
                        // The inner bar takes frac of the track's width. It is drawn in the same
                        // color as the digits, so both change band together.
                        Box(
                            Modifier
                                .fillMaxWidth(frac)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(50))
                                .background(col)
                        )
                    }
                }
            }

            when {
                // The branches are checked top to bottom: loading beats everything, then noLives,
                // then the room-finished marker, then any other error. That order is why the
                // marker string must be tested before the generic error branch.
                ui.loading -> Loading()
                ui.noLives -> NoLivesBox({ showLives = true }, onBack)
                // The "__ROOM_DONE__" error value is used as a marker meaning the player's rounds
                // in the room are over. Matching it here keeps it from being shown as an error,
                // and the button leaves through onBack.
                ui.error == "__ROOM_DONE__" -> {
                    // Oda turları tamamlandı
                    Column(
                        Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("🎪", fontSize = 56.sp)
                        Text("Turların bitti!", color = K.text, fontSize = 20.sp,
                            fontWeight = FontWeight.Black)
                        Text("Diğer oyuncuları bekle, sonuçlar odada.", color = K.muted)
                        Spacer(Modifier.height(16.dp))
                        GradientButton(
                            "ODAYA DÖN",
                            onClick = onBack,
                            modifier = Modifier.padding(horizontal = 40.dp)
                        )
                    }
                }
                // Any other error message goes to ErrorBox, whose retry reruns the whole load
                // through vm.start().
                ui.error != null -> ErrorBox(ui.error!!) { vm.start() }
                // When nothing above holds and session is still null, this when has no else, so
                // the slot stays empty.
                session != null -> {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Kategori ve uzunluk
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Pill("Kelime Türü: ${session.category}", K.accent)
                            Pill("${session.wordLength} harf", K.muted)
                            // The reward pill is hidden in daily mode even when rewardGold is set.
                            // In other modes it previews the gold on offer.
                            if (session.rewardGold != null && vm.mode != "daily") {
                                Pill("+${session.rewardGold} 🪙", K.gold)
                            }
                            // Meydan okumada rakibin deneme sayısı
                            if (vm.isChallenge && session.opponentAttempts != null) {
                                // The pill is shown only when the opponent's attempts are known.
                                // opponentWon true shows their count in red; false or null shows
                                // the "not found" text in green.
                                Pill(
                                    if (session.opponentWon == true) "🎯 Rakip: ${session.opponentAttempts} deneme"
                                    else "🎯 Rakip bulamadı",
                                    if (session.opponentWon == true) K.red else K.green
                                )
                            }
                        }
                        Spacer(Modifier.height(6.dp))
                        // İpucu
                        AnimatedContent(session.hint, label = "hint") { hint ->
                            if (hint != null) {
                                // AnimatedContent animates whenever the hint value changes, for
                                // instance from null to the text revealed by the HINT joker. A
                                // null hint renders an empty slot.
                                Pill("💡 $hint", K.gold)
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))

                    // Tahmin tahtası
                    Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // finished becomes true for any status other than "active", such as "won"
                        // or lost. shakeRow is the guess count, which is the zero-based index of
                        // the row currently being typed, so a rejected word shakes that row
                        // whenever ui.shakeTick changes.
                        GuessBoard(
                            wordLength = session.wordLength,
                            maxAttempts = session.maxAttempts,
                            guesses = session.guesses,
                            current = ui.current,
                            knownPositions = session.knownPositions,
                            finished = session.status != "active",
                            modifier = Modifier.fillMaxSize(),
                            shakeRow = session.guesses.size,
                            shakeTick = ui.shakeTick
                        )
                        // The toast sits inside the board's Box, aligned to its top edge, so
                        // messages float over the guess rows instead of shifting the layout.
                        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
                    }

                    // Jokerler
                    val j = user?.jokers ?: emptyMap()
                    // active gates every joker and the keyboard. Once the status leaves "active",
                    // all input is turned off while the result dialog opens.
                    val active = session.status == "active"
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // HINT is offered only while the session is active and no hint has been
                        // revealed yet. A tap with zero owned spends nothing and opens the shop
                        // instead. The count is read from the user's jokers map, so it shows 0
                        // before the user loads.
                        JokerButton("💡", "İpucu", j["HINT"] ?: 0,
                            active && !session.hintRevealed, Modifier.weight(1f)) {
                            if ((j["HINT"] ?: 0) > 0) vm.joker("HINT") else onShop()
                        }
                        // CLEAN stays available for the whole active session, while HINT and EXTRA
                        // turn off after one use through hintRevealed and extraUsed.
                        JokerButton("🧹", "Temizle", j["CLEAN"] ?: 0, active, Modifier.weight(1f)) {
                            if ((j["CLEAN"] ?: 0) > 0) vm.joker("CLEAN") else onShop()
                        }
                        JokerButton("➕", "Ek Deneme", j["EXTRA"] ?: 0,
                            active && !session.extraUsed, Modifier.weight(1f)) {
                            if ((j["EXTRA"] ?: 0) > 0) vm.joker("EXTRA") else onShop()
                        }
                        // Kart çekme — meydan okumada yok
                        if (!vm.isChallenge) {
                            // The card button's count is the sum over all card types the player
                            // holds. Its narrower 0.8 weight gives the three joker buttons
                            // slightly more room.
                            JokerButton("🃏", "Kart", ui.cards.values.sum(), active, Modifier.weight(0.8f)) {
                                // Unlike the jokers, this tap always calls vm.openCards and never
                                // routes to the shop, whatever the count.
                                vm.openCards()
                            }
                        }
                    }

                    // Sesli harfler
                    session.vowels?.takeIf { it.isNotEmpty() && session.status == "active" }?.let { v ->
                        Text(
                            "🔤 Sesli harfler: ${v.joinToString("  ")}",
                            color = K.accent, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 16.dp)
                        )
                    }

                    // Klavye
                    TurkishKeyboard(
                        states = session.keyboard,
                        enabled = active && !ui.submitting,
                        onKey = vm::key,
                        onEnter = vm::submit,
                        onDelete = vm::delete,
                        lang = session.lang,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                }
            }
        }

        // Kazanınca konfeti
        if (session != null && session.status == "won") {
            // The confetti is keyed by the session id. The coin rain uses a separate
            // "coins"-prefixed key and runs only when gold was actually rewarded.
            ConfettiBurst(session.id, Modifier.matchParentSize())
            if ((session.rewards?.gold ?: 0) > 0) {
                ConfettiBurst("coins${session.id}", Modifier.matchParentSize(), coins = true)
            }
        }

        // Sonuç diyaloğu
        if (ui.showResult && session != null) {
            // The branches are tried in order: challenge, then room, then arcade, and everything
            // else such as level, daily and trio falls to ResultDialog. A session that matches
            // more than one flag gets the first matching dialog.
            when {
                vm.isChallenge -> ChallengeResultDialog(session, user?.id, onBack)
                // Odada tur bitti
                vm.isRoom -> RoomRoundDialog(session, onNext = { vm.start() }, onClose = onBack)
                // Arcade sonucu
                vm.isArcade -> ArcadeResultDialog(
                    session, vm.mode,
                    onAgain = { vm.start() },
                    onClose = onBack,
                    onEndRun = { vm.endRun(onBack) }
                )
                else -> ResultDialog(
                    session, vm.mode,
                    { vm.start() },
                    {
                        // In level mode "next" navigates to the following level number. Without a
                        // level number, the same button simply starts a new session in the current
                        // mode.
                        val lvl = session.levelNumber
                        if (lvl != null) onNextLevel(lvl + 1) else vm.start()
                    },
                    onBack,
                    vm.users.lives.collectAsStateWithLifecycle().value?.current,
                    ui.dailyAlreadyDone
                )
            }
        }

        // Kart deste sheet'i
        if (ui.showCards) {
            // Using a card or closing the sheet both go through the view model, so ui.showCards
            // only changes from that side.
            CardsSheet(ui.cardTypes, ui.cards, { vm.useCard(it) }, { vm.closeCards() })
        }

        // İkinci şans — reklamla ek hak
        if (ui.showRevive && session != null) {
            // The extra attempts promised in the dialog text are read live from the user config's
            // lives section. The watch callback needs the Activity to show the ad.
            ReviveDialog(
                session, ui.adBusy,
                vm.users.config.collectAsStateWithLifecycle().value.lives.reviveExtraAttempts,
                onWatch = { activity?.let { vm.reviveWithAd(it) } },
                onGiveUp = { vm.giveUp() }
            )
        }

        // Can diyaloğu
        if (showLives) {
            // Closing the lives dialog also retries loading when the player was blocked by
            // noLives. This way a life earned inside the dialog leads straight back into a game.
            LivesDialog(
                onDismiss = {
                    showLives = false
                    if (ui.noLives) vm.start()
                }
            )
        }
    }
}

// Shown when the player has no lives left: offers an ad to earn a life or going back.
@Composable
private fun NoLivesBox(onWatch: () -> Unit, onBack: () -> Unit) {
    // Full-screen block for the no-lives state. The ad button only calls onWatch, which in
    // GameScreen opens LivesDialog; nothing is played from here.
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text("💔", fontSize = 64.sp)
        Text("Canın kalmadı", color = K.text, fontSize = 24.sp, fontWeight = FontWeight.Black)
        // The 30-minute refill is only stated in text here; no timing in this file enforces it.
        Text(
            "Canlar 30 dakikada bir yenilenir. Beklemek istemiyorsan reklam izleyerek hemen can kazanabilirsin.",
            color = K.muted,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
        )
        GradientButton("📺 REKLAM İZLE, CAN KAZAN", Modifier.fillMaxWidth(), brush = K.greenBrush, onClick = { onWatch() })
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onBack) { Text("Geri dön", color = K.muted) }
    }
}

// Revive dialog of the game screen: the out-of-attempts message, the session's known
// letters, the ad button and the give-up button.
@Composable
private fun ReviveDialog(s: GameSession, busy: Boolean, extra: Int, onWatch: () -> Unit, onGiveUp: () -> Unit) {
    // The dialog pops from 70% to full size with a bouncy spring. LaunchedEffect(Unit) runs once
    // per time the dialog enters composition, so the pop does not replay on recomposition.
    val scale = remember { Animatable(0.7f) }
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // The empty onDismissRequest means back presses and outside taps do nothing. The player must
    // pick watch or give up, since the caller only hides the dialog when ui.showRevive clears.
    Dialog(onDismissRequest = { }) {
        Column(
            Modifier
                .scale(scale.value)
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, K.gold, RoundedCornerShape(26.dp))
                .padding(22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("😰", fontSize = 56.sp)
            Text("SON ŞANS!", color = K.gold, fontSize = 26.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(6.dp))
            Text(
                "Denemelerin bitti ama pes etme. Kısa bir reklam izle, aynı kelimede +$extra deneme hakkı kazan.",
                color = K.muted, textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(10.dp))
            // Kelimenin bilinen harflerini göster; bilinmeyenler "?" olur.
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                // One tile per position. A known letter gets state "G", and an unknown one shows
                // "?" with no state, which is the same rendering ResultDialog uses when there is
                // no answer.
                for (ch in s.knownPositions) {
                    LetterTile(ch ?: "?", if (ch != null) "G" else null, size = 36.dp)
                }
            }
            Spacer(Modifier.height(18.dp))
            // While an ad is loading, the label changes and the button is disabled, so a second
            // tap cannot request another ad.
            GradientButton(
                if (busy) "REKLAM YÜKLENİYOR…" else "📺 REKLAM İZLE & TEKRAR DENE",
                Modifier.fillMaxWidth(), brush = K.greenBrush, enabled = !busy,
                onClick = onWatch,
            )
            Spacer(Modifier.height(8.dp))
            // Giving up is also disabled while busy, so the player cannot lose the word while an
            // ad for it is still loading.
            TextButton(onClick = onGiveUp, enabled = !busy) {
                Text("Pes et — kaybet (kuyruk otomatik devam etsin)", color = K.muted, fontSize = 13.sp)
            }
        }
    }
}

/** Seri (streak) kutusu. */
@Composable
fun StreakBox(streak: Int, progress: Float, onClick: () -> Unit) {
    // burst is the counter color: gold from a streak of 3 upward, otherwise the primary color. A
    // zero streak overrides it with the muted color further down.
    val burst = if (streak >= 3) K.gold else K.primary
    // One infinite transition drives three values. flicker swings between 0.85 and 1.15 and back
    // every 650 ms, scaling the glowing dot. beamSweep loops 0 to 360 every 1400 ms and turns the
    // rays. dashOffset loops 0 to 40 every 520 ms and makes the progress dashes crawl.
    val t = rememberInfiniteTransition()
    val flicker by t.animateFloat(
        0.85f,
        1.15f,
        infiniteRepeatable(
            tween(650),
            RepeatMode.Reverse
        )
    )
    // beamSweep restarts at 0 after 360 instead of reversing, so the rays keep turning one way.
    val beamSweep by t.animateFloat(
        0f,
        360f,
        infiniteRepeatable(
            tween(1400, easing = LinearEasing)
        )
    )
    // The linear easing and restart make the dash pattern move at a steady speed. The jump from 40
    // back to 0 is a shift of the pattern start along the path.
    val dashOffset by t.animateFloat(
        0f,
        40f,
        infiniteRepeatable(
            tween(520, easing = LinearEasing)
        )
    )
    // Modifier order matters here. clip comes before background and clickable, so the ripple and
    // the fill stay inside the 16 dp rounded corners. drawWithContent paints the frame before
    // drawContent and the sparks after it.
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
            // Only a live streak pulls the frame in by 9 dp to leave room for the stroke and glow.
            // With streak 0 the path hugs the edges but is never drawn.
            val inset = if (streak > 0) 9.dp.toPx() else 0f
            val left = inset
            val top = inset
            val right = size.width - inset
            val bottom = size.height - inset
            // A rectangle with its top-left and bottom-right corners cut at 45 degrees by 12 dp.
            // It starts 12 dp right of the top-left corner and closes back on the left side 12 dp
            // below the top.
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
                // progress is clamped to 0..1 and scaled onto a 300 px dash cycle. For example,
                // progress 0.4 gives span 120.
                val span = progress.coerceIn(0f, 1f) * 300f
                // A thin rectangle in the line color is drawn first as the empty track behind the
                // chamfered progress stroke.
                drawContext.canvas.drawOutline(
                    Outline.Rectangle(Rect(left, top, right, bottom)),
                    Paint().apply {
                        isAntiAlias = true
                        color = K.line
                        style = PaintingStyle.Stroke
                        strokeWidth = 2.dp.toPx()
                    },
                )
                // This is a wide, faint, blurred copy of the path that acts as a glow. The blur
                // needs the Android framework Paint, because Compose's Paint has no mask filter
                // property.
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
                // The progress stroke is shaded with a gold-to-red gradient running from the
                // top-left to the bottom-right corner of the inset box.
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
                        // The dash pattern is span on and 300 - span off, with the gap held to at
                        // least 1 px. Progress 0.4 gives 120 on and 180 off, while progress 1
                        // gives 300 on and 1 off, which is nearly solid. dashOffset slides the
                        // pattern along the path.
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(span, (300f - span).coerceAtLeast(1f)),
                            dashOffset,
                        )
                    },
                )
                // The white sweep highlight is added only when the dash is longer than 6 px. Very
                // low progress therefore shows just the faint dashes.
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
            // The text content is drawn over the frame. With no streak the lambda stops here, so
            // the rays and dots are drawn only while streak is positive.
            drawContent()
            if (streak <= 0) return@drawWithContent
            val ww = size.width
            val hh = size.height
            // The spark center sits horizontally centered at 74% of the height, below the counter
            // text.
            val scxy = Offset(ww / 2f, hh * 0.74f)
            val flick = flicker
            val t = beamSweep
            // Inside this lambda, t is the sweep angle, not the transition. Multiplying by 3 spins
            // the rays three full turns per 1400 ms cycle.
            val turn0 = t * 3f
            repeat(8) { i ->
                val ang = (turn0 + i * 45f) * PI.toFloat() / 180f
                // Eight rays 45 degrees apart. Their lengths cycle by i % 3 through 16, 26 and 36
                // px, so ray 0 is 16, ray 1 is 26, ray 2 is 36 and ray 3 is 16 again. Even rays
                // use 3 px strokes and odd rays 2 px. These sizes are raw pixels, not dp.
                val ray = 16f + (i % 3) * 10f
                drawLine(
                    Color.White.copy(alpha = if (streak >= 3) 0.7f else 0.45f),
                    scxy,
                    Offset(scxy.x + cos(ang) * ray, scxy.y + sin(ang) * ray),
                    strokeWidth = if (i % 2 == 0) 3f else 2f,
                    cap = StrokeCap.Round,
                )
            }
            // Two pulsing dots at the spark center. The outer dot's radius runs 8 × flicker, about
            // 6.8 to 9.2 px, and it is gold from streak 3 on. The inner dot uses 4.5 × flicker.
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
        // The small flame sits 11 dp above center and grows from 9 sp to 11 sp once the streak
        // reaches 3.
        if (streak > 0) {
            Text(
                "🔥",
                fontSize = if (streak >= 3) 11.sp else 9.sp,
                modifier = Modifier.offset(y = (-11).dp)
            )
        }
        // The counter shows the value rememberCountUp returns for streak, rather than streak
        // itself.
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
    // A static panel of three XP numbers. The total sits on its own line, and the daily and
    // chapter values are pushed to opposite ends of a row by the weighted spacer.
    Column(
        Modifier
            .fillMaxWidth()
            .background(K.surfaceHi)
            .border(1.dp, K.line)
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
    // rw can be null, and the whole reward section below is skipped in that case.
    val won = s.status == "won"
    val rw = s.rewards
    val scale = remember { Animatable(0.7f) }
    // The same one-time spring pop as the revive dialog.
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(dampingRatio = 0.5f)) }
    // The dialog cannot be dismissed by back press or outside tap; it closes only through its
    // buttons.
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
            // alreadyDone swaps the headline for a "you already played today" message. It also
            // hides the usual subtitle and every reward below.
            if (alreadyDone) {
                Text(
                    if (won) "BUGÜNÜ ÇÖZDÜN ✅" else "BUGÜN OYNADIN",
                    color = if (won) K.green else K.muted,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                )
                // The text is built from three parts. For a won daily word solved in 4 guesses it
                // reads "Günün kelimesini zaten 4 denemede buldun", followed by the midnight
                // notice; trio mode starts with "Bu kelimeyi zaten" instead.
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
            // Subtitle precedence: a win shows the guess count. A loss with a known answer
            // introduces the answer tiles, and a loss without one invites a retry with the known
            // letters.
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
            // When the answer is present, each letter gets its own tile. The tiles are all "G" on
            // a win and all "B" on a loss, and each starts i × 100 ms after the previous one.
            // Without an answer, the known positions are shown the same way as in the revive
            // dialog.
            if (s.answer != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    s.answer.forEachIndexed { i, ch ->
                        LetterTile(ch.toString(), if (won) "G" else "B", 40.dp, i * 100)
                    }
                }
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                    s.knownPositions.forEach { ch ->
                        LetterTile(ch ?: "?", if (ch != null) "G" else null, 40.dp)
                    }
                }
            }
            // The life-lost pill appears only for a lost level when the caller knows the remaining
            // lives. GameScreen passes the current count from the lives flow.
            if (!won && mode == "level" && livesLeft != null) {
                Spacer(Modifier.height(8.dp))
                Pill("\u22121 \u2764\ufe0f  · Kalan can: $livesLeft".replace("· ", "\u00b7  "), K.red)
            }
            // Rewards are listed only for a win that carries rewards and is not a repeat of
            // today's word.
            if (won && rw != null && !alreadyDone) {
                Spacer(Modifier.height(16.dp))
                // Stars are drawn only for levels with at least one star, filled first and then
                // hollow up to three. For example, 2 stars gives ★★☆.
                if (mode == "level" && rw.stars > 0) {
                    Text(
                        "★".repeat(rw.stars) + "☆".repeat(3 - rw.stars),
                        color = K.gold,
                        fontSize = 30.sp,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Gold, XP and score show the values from rememberCountUp, while the joker box
                    // shows the plain sum of all joker counts granted.
                    RewardBox("🪙", "+" + rememberCountUp(rw.gold), "Altın")
                    RewardBox("✨", "+" + rememberCountUp(rw.xp), "XP")
                    RewardBox("🏆", "+" + rememberCountUp(rw.score), "Puan")
                    if (rw.jokers.isNotEmpty()) {
                        RewardBox("🃏", "+" + rw.jokers.values.sum(), "Joker")
                    }
                }
                // A level win that paid zero gold is shown as a replay of a level already cleared.
                if (rw.gold == 0 && mode == "level") {
                    Text(
                        "Bu bölümü daha önce tamamlamıştın",
                        modifier = Modifier.padding(top = 6.dp),
                        color = K.muted,
                        fontSize = 12.sp,
                    )
                }
                // The combo pill appears only when the rewards include a trio combo, with that
                // combo's own gold and XP.
                rw.combo?.let { c ->
                    Spacer(Modifier.height(8.dp))
                    Pill("🔥 GÜNLÜK ÜÇLÜ KOMBO! +${c.gold} 🪙 +${c.xp} XP", K.gold)
                }
                // Season points, piggy bank, clan bonus, event, card drop and collection lines are
                // shared with the arcade and challenge dialogs.
                ExtraRewardLine(rw)
                rw.achievements.forEach { a ->
                    Spacer(Modifier.height(6.dp))
                    Pill("🏅 Başarım: ${a.name}", K.gold)
                }
            }
            Spacer(Modifier.height(20.dp))
            // Level mode offers next level or retry plus the main menu. All other modes here show
            // only a closing message and a single close button.
            if (mode == "level") {
                if (won) {
                    GradientButton("SONRAKİ BÖLÜM  ▶", Modifier.fillMaxWidth(), K.greenBrush) { onNext() }
                } else {
                    // A null lives count is treated as 1, so the label reads "TEKRAR DENE". Either
                    // label calls onRetry, which restarts through vm.start.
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
                // Trio and single daily words get different closing lines. The button label is
                // "GERİ DÖN" for trio and "ANA MENÜ" otherwise, and both call onClose.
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
    // A small card with a translucent gradient and a gold border. Value and label may wrap to two
    // lines, which keeps long counts inside the fixed row.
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

// Result dialog of an arcade round: shows the outcome, the rewards and the buttons.
@Composable
private fun ArcadeResultDialog(
    s: GameSession, mode: String, onAgain: () -> Unit, onClose: () -> Unit, onEndRun: () -> Unit
) {
    // Arcade dialog built like ResultDialog, but it also shows timeouts, the marathon run totals
    // and speed, streak and cap notices.
    val won = s.status == "won"
    val rw = s.rewards
    val pop = remember { Animatable(0.7f) }
    LaunchedEffect(Unit) { pop.animateTo(1f, spring(dampingRatio = 0.5f)) }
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
                // The emoji and headline follow the same order: a win first, then a timeout, then
                // a plain loss.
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
            // Answers longer than 7 letters switch to 32 dp tiles so the row fits the dialog
            // width. The tiles appear one after another, 100 ms apart.
            s.answer?.let { a ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.Top
                ) {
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
            // The run totals prefer the run returned with the rewards and fall back to the
            // session's run. They are shown only in marathon mode, even for a lost word, where the
            // streak is labeled as ended.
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
            // The per-word rewards are shown only for a win that came with a rewards object.
            if (won && rw != null) {
                Spacer(Modifier.height(12.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    RewardBox("🪙", "+${rememberCountUp(rw.gold)}", "Altın")
                    RewardBox("✨", "+${rememberCountUp(rw.xp)}", "XP")
                    RewardBox("🏆", "+${rememberCountUp(rw.score)}", "Puan")
                }
                // The speed and streak bonus lines appear only when their amounts are positive.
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
                // capped shows a notice that the mode's daily gold limit was reached. It is shown
                // alongside the reward boxes, not instead of them.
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
            // A marathon win continues the run with the next word. Every other case offers to play
            // again, and both labels call onAgain, which is vm.start in GameScreen.
            val nextWord = mode == "marathon" && won
            GradientButton(
                if (nextWord) "SIRADAKİ KELİME  ▶" else "TEKRAR OYNA  ▶",
                Modifier.fillMaxWidth(),
                if (won) K.greenBrush else K.primaryBrush,
                onClick = { onAgain() }
            )
            Spacer(Modifier.height(8.dp))
            // After a marathon win, the secondary button ends the run through onEndRun. Otherwise
            // it just closes with onClose.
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

// Round-end dialog: shows the result, the room reward and the buttons for the next
// round or the end of the game.
@Composable
private fun RoomRoundDialog(session: GameSession, onNext: () -> Unit, onClose: () -> Unit) {
    // Round-end dialog for room games. Its text and buttons depend on whether this was the room's
    // last round.
    val won = session.status == "won"
    val r = session.rewards
    // A missing round or rounds count is taken as 1, so a session without either is treated as the
    // last round. A round below the total is still last when the rewards mark the room as
    // finished. For example, round 3 of 5 continues unless roomFinished is true.
    val last = (session.round ?: 1) >= (session.rounds ?: 1) || r?.roomFinished == true
    val scale = remember { Animatable(0.7f) }
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(Spring.DampingRatioMediumBouncy)) }
    Dialog(onDismissRequest = {}) {
        Column(
            Modifier.scale(scale.value).fillMaxWidth().clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (won) K.green else K.red, RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (won) StarBurst(modifier = Modifier.size(150.dp))
                Text(if (won) "🎉" else if (session.timedOut) "⏰" else "😔", fontSize = 56.sp)
            }
            Text(
                if (won) "TUR ${session.round ?: 1} TAMAM!" else if (session.timedOut) "SÜRE DOLDU" else "OLMADI",
                color = if (won) K.green else K.red, fontSize = 24.sp, fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(6.dp))
            Text(
                if (won) "${session.guesses.size} denemede buldun" else "Bu turdan puan alamadın",
                color = K.muted
            )

            if (r != null) {
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Room points are shown only when rewards came back. A lost round with rewards
                    // can still display its points.
                    RewardBox("🎪", "+${rememberCountUp(r.roomPoints)}", "Oda puanı")
                }
            }
            // The scoring formula is fixed display text; nothing here computes it.
            Text(
                "Puan = 100 + kalan deneme×20 + hız bonusu",
                color = K.muted, fontSize = 11.sp,
                modifier = Modifier.padding(top = 6.dp)
            )

            Spacer(Modifier.height(20.dp))
            // On the last round, only the gold button that leaves through onClose is shown.
            // Earlier rounds show the next-round button and a quieter way out of the room.
            if (!last) {
                GradientButton("SIRADAKİ TUR  ▶", Modifier.fillMaxWidth(), K.greenBrush, onClick = onNext)
            } else {
                GradientButton("SONUÇLARA GİT  🏆", Modifier.fillMaxWidth(), K.goldBrush, onClick = onClose)
            }
            Spacer(Modifier.height(8.dp))
            if (!last) TextButton(onClick = onClose) { Text("Odadan çık", color = K.muted) }
        }
    }
}

// Dialog listing every card type with the owned count; owned cards can be used, the rest are dimmed.
@Composable
private fun CardsSheet(types: List<CardType>, have: Map<String, Int>, onUse: (String) -> Unit, onDismiss: () -> Unit) {
    // The surface color is read into a local and passed as the dialog's container color.
    val surface = K.surface
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("İptal", color = K.muted) } },
        title = { Text("📚 Kart Koleksiyonun") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The empty-collection help text shows when every type has count 0. Because all()
                // is true on an empty list, it also shows when no card types are loaded.
                if (types.all { (have[it.id] ?: 0) == 0 }) {
                    Text(
                        "Hiç kartın yok. Her gün ücretsiz bir kart al, kelime çözerken düşen kartları topla ya da altınla paket aç (Ana sayfa › Kartlar).",
                        color = K.muted,
                        fontSize = 13.sp,
                    )
                }
                types.forEach { t ->
                    val n = have[t.id] ?: 0
                    // Every known type is listed, even ones the player lacks. Those rows are drawn
                    // at 45% opacity.
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.bg2)
                            .alpha(if (n > 0) 1f else 0.45f)
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(t.emoji, fontSize = 24.sp)
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(t.name, color = K.text, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                            Text(t.desc, color = K.muted, fontSize = 11.sp)
                        }
                        // Only owned cards get a use button labeled with the count, for example
                        // "KULLAN ×2". Unowned ones show a muted 0 pill.
                        if (n > 0) {
                            GradientButton(
                                "KULLAN ×$n", onClick = { onUse(t.id) },
                                brush = K.goldBrush,
                                modifier = Modifier.width(110.dp), height = 36.dp,
                            )
                        } else Pill("0", K.muted)
                    }
                }
            }
        },
        containerColor = surface,
    )
}

// Challenge result dialog: the animated outcome, the attempt counts and rewards,
// and the button that closes the dialog.
@Composable
private fun ChallengeResultDialog(
    session: GameSession,
    myId: Long?,
    onClose: () -> Unit
) {
    // ch is the challenge outcome inside the rewards. It is null when rewards or the challenge
    // part are missing, and that case is treated like waiting for the opponent.
    val won = session.status == "won"
    val r = session.rewards
    val ch = r?.challenge
    val scale = remember { Animatable(0.7f) }
    LaunchedEffect(Unit) {
        scale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy))
    }

    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .scale(scale.value)
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(K.surfaceHi, K.surface)))
                .border(1.dp, if (won) K.green else K.red, RoundedCornerShape(26.dp))
                .padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (won) StarBurst(modifier = Modifier.size(150.dp))
                Text(if (won) "🎯" else "😔", fontSize = 56.sp)
            }
            Text(
                text = if (won) "${session.guesses.size} DENEMEDE BULDUN" else "BULAMADIN",
                color = if (won) K.green else K.red,
                fontSize = 22.sp, fontWeight = FontWeight.Black
            )
            Spacer(Modifier.height(8.dp))
            session.answer?.let { word ->
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                    word.forEachIndexed { i, ch ->
                        LetterTile("$ch", if (won) "G" else "B",
                            if (word.length > 7) 32.dp else 40.dp, i * 100)
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            // The final verdict appears only once the challenge is settled. While ch is null or
            // still waiting, a message says the opponent plays next.
            if (ch != null && !ch.waiting) {
                val prize = ch.prize
                // The player counts as the winner only when a winner id exists and equals myId. So
                // a null winner never matches, even when myId is also null.
                val iWon = ch.winner != null && ch.winner == myId
                // A draw is checked before the winner, so a draw reads as a draw whatever the
                // winner field holds.
                val headline = when {
                    ch.draw -> "BERABERE 🤝"
                    iWon -> "KAZANDIN! 🏆"
                    else -> "RAKİBİN KAZANDI"
                }
                Text(headline,
                    color = when { ch.draw -> K.gold; iWon -> K.green; else -> K.red },
                    fontSize = 20.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Attempt counts appear in fixed creator-then-opponent order, with missing
                    // values shown as "-". The role field decides which box reads "Sen". A role
                    // other than "c" or "o" labels both boxes "Rakip".
                    RewardBox("🧑", "${ch.cAttempts ?: "-"}", if (ch.role == "c") "Sen" else "Rakip")
                    RewardBox("🧑", "${ch.oAttempts ?: "-"}", if (ch.role == "o") "Sen" else "Rakip")
                    // The prize box is added only when this player won and the prize is positive.
                    if (iWon && prize > 0) RewardBox("🪙", "+$prize", "Ödül")
                }
                Text(
                    "Deneme sayısı (az olan kazanır; eşitse hızlı olan)",
                    color = K.muted, fontSize = 11.sp,
                    modifier = Modifier.padding(top = 6.dp)
                )
            } else {
                Text(
                    "Sıra rakibinde! Aynı kelimeyi o da oynayacak; daha az denemede bulan kazanır. " +
                    "Sonuç geldiğinde bildirim alacaksın.",
                    color = K.muted, fontSize = 13.sp, textAlign = TextAlign.Center
                )
            }
            // The extra reward lines appear in every challenge state, settled or waiting, whenever
            // rewards exist.
            if (r != null) ExtraRewardLine(r)
            Spacer(Modifier.height(18.dp))
            GradientButton("TAMAM", Modifier.fillMaxWidth(), if (won) K.greenBrush else K.primaryBrush) { onClose() }
        }
    }
}

/**
 * Appends optional reward lines under a result. Season points, piggy bank and clan bonus are
 * joined into one muted line, and only the positive ones are included. Then an event pill, a
 * card-drop pill and one pill per collection milestone follow, each only when present. If no piece
 * applies, nothing is drawn.
 */
@Composable
private fun ExtraRewardLine(rw: Rewards) {
    // buildList collects only the positive values, so a result with season points 5 and nothing
    // else shows just "🎟️ +5 sezon puanı" with no separators.
    val pieces = buildList {
        if (rw.seasonPoints > 0) add("🎟️ +${rw.seasonPoints} sezon puanı")
        if (rw.piggy > 0) add("🐷 kumbara ${rw.piggy}")
        if (rw.clanBonus > 0) add("🛡️ klan bonusu +${rw.clanBonus}")
    }
    if (pieces.isNotEmpty()) {
        Text(
            pieces.joinToString("   ·   "),
            color = K.muted, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
    // The event progress shows "/next" only when a next target exists. For example, progress 3
    // with next 5 reads "3/5", and with next null it reads just "3".
    rw.event?.let { e ->
        Spacer(Modifier.height(6.dp))
        Pill(
            "${e.emoji} ${e.name}: +${e.bonusGold} 🪙 bonus · ${e.progress}${e.next?.let { "/$it" } ?: ""}",
            K.pink,
        )
    }
    // A dropped card is announced by its emoji and name.
    rw.cardDrop?.let { c ->
        Spacer(Modifier.height(6.dp))
        Pill("🃏 Kart düştü: ${c.emoji} ${c.name}!", K.gold)
    }
    // Each collection entry gets its own pill with the category, its completion percent and the
    // gold paid for reaching it.
    rw.collection.forEach { cp ->
        Spacer(Modifier.height(6.dp))
        Pill("📖 ${cp.category} %${cp.percent} tamamlandı! +${cp.gold} 🪙", K.accent)
    }
}
