package com.valtavex.ui.game

import android.app.Activity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GoldChip
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.GuessBoard
import com.valtavex.ui.components.JokerButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TurkishKeyboard
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.lives.LivesChip
import com.valtavex.ui.lives.LivesDialog
import com.valtavex.ui.theme.K
import java.util.Locale

@Composable
fun GameScreen(
    onBack: () -> Unit,
    onNextLevel: (Int) -> Unit,
    onShop: () -> Unit,
    vm: GameViewModel = hiltViewModel()
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val user by vm.user.collectAsStateWithLifecycle()
    val secondsLeft by vm.secondsLeft.collectAsStateWithLifecycle()
    val session = ui.session
    var showLives by remember { mutableStateOf(false) }
    // This is null when the context is not an Activity. Only the revive ad uses it.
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

    Screen {
        Column(Modifier.fillMaxSize()) {
            // Üst bar
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, end = 12.dp, top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onBack) { Text("", fontSize = 18.sp, color = K.muted) }
                Column(Modifier.weight(1f)) {
                    Text(title, color = K.text, fontSize = 16.sp, fontWeight = FontWeight.Black, maxLines = 1)
                    if (session != null) {
                        Row(verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // There is one dot per allowed attempt. The first attemptsLeft dots
                            // are lit, so 6 attempts with 4 left shows four accent dots and two
                            // grey ones.
                            for (i in 0 until session.maxAttempts) {
                                Box(
                                    Modifier
                                        .size(8.dp)
                                        .clip(RoundedCornerShape(50))
                                        .background(if (i < session.attemptsLeft) K.accent else K.line)
                                )
                            }
                            Text("${session.attemptsLeft} hak", style = MaterialTheme.typography.labelSmall)
                            // The streak pill appears only when the session carries a run.
                            session.run?.let { Pill("🔥 Seri ${it.streak}", K.gold) }
                        }
                    }
                }
                // Can göstergesi — yalnız bölüm modunda
                if (vm.mode == "level") {
                    // The lives chip is shown only in level mode. Tapping it opens the same lives
                    // dialog as the no-lives box.
                    LivesChip(vm.users, Modifier.padding(end = 8.dp)) { showLives = true }
                }
                // Shows 0 gold until the user has loaded.
                GoldChip(user?.gold ?: 0L) { onShop() }
            }

            // Geri sayım
            if (session?.deadline != null && session.seconds != null) {
                // The live countdown from the view model wins. Before it emits, the session's own
                // seconds are used, and 0 if neither is set.
                val left = secondsLeft ?: session.secondsLeft ?: 0
                val total = session.seconds.toInt()
                // This is the share of time remaining, clamped to 0..1 for the bar width. For
                // example, 45 left of 90 gives 0.5, so the bar is half full.
                val frac = (left.toFloat() / total.toFloat()).coerceIn(0f, 1f)
                // Colour bands: 10 seconds or less is red, 11 to 30 is yellow, and anything above
                // is green.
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
                        // Shown as minutes and zero-padded seconds. For example, 75 shows as
                        // "1:15" and 9 as "0:09".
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
                // Branch order decides what shows: loading, then the no-lives box, then the
                // room-finished panel, then any other error, then the board. If none match and
                // there is no session, the area below the top bar stays empty.
                ui.loading -> Loading()
                ui.noLives -> NoLivesBox({ showLives = true }, onBack)
                // The error field doubles as a marker that the room's rounds are finished, so this
                // branch must stay above the generic error branch, or the marker would be shown as
                // an error text with a retry button.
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
                ui.error != null -> ErrorBox(ui.error!!, vm::retry)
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
                            // The daily word never shows a reward pill, even when rewardGold is
                            // set.
                            if (session.rewardGold != null && vm.mode != "daily") {
                                Pill("+${session.rewardGold} 🪙", K.gold)
                            }
                            // Meydan okumada rakibin deneme sayısı
                            if (vm.isChallenge && session.opponentAttempts != null) {
                                // A null or false opponentWon both read as the opponent not
                                // finding the word, shown in green.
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
                                Pill("💡 $hint", K.gold)
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))

                    // Tahmin tahtası
                    Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // The row after the last guess is the one being typed. Input is locked
                        // whenever the status is anything but "active".
                        GuessBoard(
                            wordLength = session.wordLength,
                            maxAttempts = session.maxAttempts,
                            guesses = session.guesses,
                            currentInput = ui.current,
                            knownPositions = session.knownPositions,
                            locked = session.status != "active",
                            modifier = Modifier.fillMaxSize(),
                            pendingRow = session.guesses.size,
                            shakeTick = ui.shakeTick
                        )
                        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
                    }

                    // Jokerler
                    val j = user?.jokers ?: emptyMap()
                    // All jokers and the keyboard depend on this. The keyboard is also disabled
                    // while a guess is being submitted.
                    val active = session.status == "active"
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // A joker with a count of 0 sends the player to the shop instead of being
                        // used. Hint is also disabled once revealed, and Extra once used.
                        JokerButton("💡", "İpucu", j["HINT"] ?: 0,
                            active && !session.hintRevealed, Modifier.weight(1f)) {
                            if ((j["HINT"] ?: 0) > 0) vm.jokerHint() else onShop()
                        }
                        JokerButton("🧹", "Temizle", j["CLEAN"] ?: 0, active, Modifier.weight(1f)) {
                            if ((j["CLEAN"] ?: 0) > 0) vm.jokerClean() else onShop()
                        }
                        JokerButton("➕", "Ek Deneme", j["EXTRA"] ?: 0,
                            active && !session.extraUsed, Modifier.weight(1f)) {
                            if ((j["EXTRA"] ?: 0) > 0) vm.jokerExtra() else onShop()
                        }
                        // Kart çekme — meydan okumada yok
                        if (!vm.isChallenge) {
                            // The badge shows the total of all card counts. Tapping always opens
                            // the sheet, even at 0.
                            JokerButton("🃏", "Kart", ui.cards.values.sum(), active, Modifier.weight(0.8f)) {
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
                        keyboard = session.keyboard,
                        enabled = active && !ui.submitting,
                        onKey = vm::onKey,
                        onSubmit = vm::onSubmit,
                        onDelete = vm::onDelete,
                        lang = session.lang,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                }
            }
        }

        // Kazanınca konfeti
        if (session != null && session.status == "won") {
            // The confetti is keyed by the session id. The coin rain uses a separate
            // "coins"-prefixed key, starts 3200 ms later, and runs only when gold was actually
            // rewarded.
            ConfettiBurst(session.id, Modifier.matchParentSize())
            if ((session.rewards?.gold ?: 0) > 0) {
                ConfettiBurst("coins${session.id}", Modifier.matchParentSize(), rain = true,
                    delayMs = 3200)
            }
        }

        // Sonuç diyaloğu
        if (ui.showResult && session != null) {
            // Only one result dialog is shown. The checks run in order: challenge, then room, then
            // arcade, then the plain result.
            when {
                vm.isChallenge -> ChallengeResultDialog(session, user?.id, onBack)
                // Odada tur bitti
                vm.isRoom -> RoomRoundDialog(session, onAgain = { vm.nextRoomRound() }, onBack = onBack)
                // Arcade sonucu
                vm.isArcade -> ArcadeResultDialog(
                    session, vm.mode,
                    onAgain = { vm.playAgain() },
                    onClose = onBack,
                    onEndRun = { vm.endArcadeRun(); onBack() }
                )
                else -> ResultDialog(
                    session, vm.mode,
                    { vm.playAgain(vm.gameId ?: "") },
                    {
                        // When the session has a level number, the next level is that number plus
                        // one, so finishing level 7 opens 8. Without one, a random game is loaded
                        // instead.
                        val lvl = session.levelNumber
                        if (lvl != null) onNextLevel(lvl + 1) else vm.loadRandom()
                    },
                    onBack,
                    vm.users.lives.collectAsStateWithLifecycle().value?.current,
                    ui.dailyAlreadyDone
                )
            }
        }

        // Kart deste sheet'i
        if (ui.showCards) {
            CardsSheet(ui.cardTypes, ui.cards, { vm.useCard(it) }, { vm.closeCards() })
        }

        // İkinci şans — reklamla ek hak
        if (ui.showRevive && session != null) {
            // Watching the ad needs an Activity. If the context is not one, tapping revive does
            // nothing.
            ReviveDialog(
                session, ui.adBusy,
                vm.users.config.collectAsStateWithLifecycle().value.lives.reviveExtraAttempts,
                onRevive = { activity?.let { vm.watchReviveAd(it) } },
                onClose = { vm.closeRevive() }
            )
        }

        // Can diyaloğu
        if (showLives) {
            // If the player was out of lives, closing the dialog restarts the same mode and level,
            // so lives gained inside the dialog take effect.
            LivesDialog(
                onClose = {
                    showLives = false
                    if (ui.noLives) vm.start(vm.mode, vm.levelNumber)
                }
            )
        }
    }
}
