/*
 * Three screens read one ProgressionViewModel's ui state and hand user actions back to it: weekly
 * quests with progress and claiming, achievements with the daily login streak and its claim
 * dialog, and the theme collection with live preview. ProgToast is shared by all three and calls
 * toastShown 2.2 s after a toast appears. The theme screen also keeps its own preview, confirm and
 * toast state. It routes each preview change through the view model's themes object, previewing
 * the selected theme and reverting when the selection is cleared.
 */
package com.valtavex.ui.progression

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.Quest
import com.valtavex.core.model.StreakReward
import com.valtavex.core.model.ThemeItem
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.leaderboard.jokerEmoji
import com.valtavex.ui.theme.K
import kotlinx.coroutines.delay

// ─── GÖREVLER ────────────────────────────────────────────────────────────────
/** Weekly quests: progress, claim a finished one, or play the game that advances it. */
@Composable
fun QuestsScreen(onBack: () -> Unit, onGame: (String, Int) -> Unit, vm: ProgressionViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    ProgToast(ui.toast, vm)
    val q = ui.quests
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Haftalık Görevler", onBack)
            when {
                // A null quest list means nothing has loaded yet; a loaded list that is disabled
                // or empty shows the empty box instead.
                q == null -> Loading()
                !q.enabled || q.items.isEmpty() -> EmptyBox("🎯", "Bu hafta görev yok")
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(q.items, key = { it.id }) { quest -> QuestRow(quest, vm, onGame) }
                }
            }
        }
        // The reward popup shows while a claimed quest is held in the state; closing it asks the
        // view model to dismiss the claim.
        ui.questClaimed?.let { RewardPopup("Görev ödülü!", it.reward) { vm.dismissQuestClaim() } }
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
private fun QuestRow(q: Quest, vm: ProgressionViewModel, onGame: (String, Int) -> Unit) {
    // The gold border marks a quest that is done but not yet claimed; every other state uses the
    // plain line colour.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface)
            .border(1.dp, if (q.done && !q.claimed) K.gold else K.line, RoundedCornerShape(16.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(q.icon, fontSize = 28.sp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(q.title, color = K.text, fontWeight = FontWeight.ExtraBold)
            if (q.desc.isNotBlank()) Text(q.desc, color = K.muted, fontSize = 11.sp)
            // XP is appended only when positive, so 20 XP adds " · ✨ 20 XP" after the gold and
            // joker text.
            Text(rewardText(q.gold, q.jokers) + if (q.xp > 0) " · ✨ ${q.xp} XP" else "", color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // The target is raised to at least 1 so a zero target cannot divide by zero, and the
            // ratio is clamped to 0..1. For example, progress 7 of target 5 gives 1.4, which is
            // drawn as a full bar.
            LinearProgressIndicator(progress = { (q.progress / q.target.coerceAtLeast(1).toFloat()).coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp).height(6.dp).clip(RoundedCornerShape(50)), color = K.green, trackColor = K.bg2)
            // The counter is capped at the target as well, so 7 of 5 reads "5/5".
            Text("${q.progress.coerceAtMost(q.target)}/${q.target}", color = K.muted, fontSize = 11.sp)
        }
        Spacer(Modifier.width(8.dp))
        // Claimed is tested before done, so a quest that is both done and claimed shows the pill
        // rather than the claim button.
        when {
            q.claimed -> Pill("ALINDI", K.muted)
            q.done -> GradientButton("AL", Modifier.width(70.dp), K.goldBrush, height = 36.dp) { vm.claimQuest(q.id) }
            // Quests advance with the words solved in any game; the category game is the open one.
            else -> GradientButton("OYNA", Modifier.width(80.dp), K.primaryBrush, height = 36.dp) { onGame("category", 0) }
        }
    }
}

/**
 * Builds the gold amount followed by one entry per joker type. Each entry has two leading spaces,
 * the emoji jokerEmoji gives for its key, and the count. An empty joker map leaves just the gold,
 * so 50 gold gives "50 🪙".
 */
internal fun rewardText(gold: Int, jokers: Map<String, Int>) =
    "$gold 🪙" + jokers.entries.joinToString("") { "  ${jokerEmoji(it.key)}×${it.value}" }

@Composable
private fun ProgToast(toast: String?, vm: ProgressionViewModel) {
    // The effect is keyed on the toast, so a new toast cancels the pending wait and restarts the
    // 2200 ms timer; a null toast does nothing.
    LaunchedEffect(toast) { if (toast != null) { delay(2200); vm.toastShown() } }
}

// ─── BAŞARIMLAR + GİRİŞ SERİSİ ───────────────────────────────────────────────
/** Achievements, and the daily login streak with its claim. */
@Composable
fun AchievementsScreen(onBack: () -> Unit, vm: ProgressionViewModel = hiltViewModel()) {
    // The State object is kept as well as the delegated value, because the streak claim content
    // below receives the State itself.
    val uiState = vm.ui.collectAsStateWithLifecycle()
    val ui by uiState
    ProgToast(ui.toast, vm)
    // Local flag for the streak dialog; it is set by the effect below or by tapping the streak
    // card, and cleared on dismissal.
    var showStreak by remember { mutableStateOf(false) }
    // An unclaimed streak opens its dialog once, when it first loads.
    LaunchedEffect(ui.streak?.claimedToday) { if (ui.streak?.let { it.enabled && !it.claimedToday } == true) showStreak = true }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Başarımlar", onBack)
            // While loading, only the loader is drawn and the list is skipped; the dialog and
            // toast after the column are still composed.
            if (ui.loading) { Loading(); return@Column }
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ui.streak?.let { s ->
                    item {
                        // Clickable is applied before padding, so the whole card including its
                        // padding opens the streak dialog.
                        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(K.surface).clickable { showStreak = true }.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            Text("🔥", fontSize = 30.sp)
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                Text("Giriş serisi: ${s.streak} gün", color = K.text, fontWeight = FontWeight.ExtraBold)
                                Text("En iyi ${s.best} · " + if (s.claimedToday) "bugün alındı ✅" else "bugünkü ödül hazır 🎁", color = K.muted, fontSize = 12.sp)
                            }
                        }
                    }
                }
                // The header counts earned achievements against the total, so 3 earned of 12 reads
                // "(3/12)".
                val earned = ui.achievements.count { it.earned }
                item { Text("Başarımlar ($earned/${ui.achievements.size})", color = K.text, fontWeight = FontWeight.Bold) }
                items(ui.achievements, key = { it.code }) { a ->
                    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(if (a.earned) K.surfaceHi else K.surface).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // Earned achievements show their icon on a gold-tinted circle; locked ones
                        // show a padlock on the darker background.
                        Box(Modifier.size(44.dp).clip(CircleShape).background(if (a.earned) K.gold.copy(alpha = 0.25f) else K.bg2), contentAlignment = Alignment.Center) {
                            Text(if (a.earned) a.icon else "🔒", fontSize = 22.sp)
                        }
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(a.name, color = if (a.earned) K.text else K.muted, fontWeight = FontWeight.Bold)
                            Text(a.description, color = K.muted, fontSize = 11.sp)
                        }
                        if (a.rewardGold > 0) Text("${a.rewardGold} 🪙", color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        val streak = ui.streak
        if (showStreak && streak != null) {
            // Dismissing the dialog tells the view model to dismiss the claim and also hides the
            // dialog locally.
            Dialog(onDismissRequest = { vm.dismissClaim(); showStreak = false }) {
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(K.surface).padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🔥 ${streak.streak} günlük seri", color = K.text, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    // The broken-streak note needs a previous streak above zero, so a broken
                    // streak with no earlier days shows no note.
                    if (streak.broken && streak.previousStreak > 0) Text("${streak.previousStreak} günlük serin bozuldu, yeniden başlıyoruz!", color = K.muted, fontSize = 12.sp)
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Each day's reward gets weight 1, so all days share the dialog width
                        // equally.
                        streak.rewards.forEachIndexed { i, r ->
                            val today = i == streak.todayIndex
                            Column(Modifier.weight(1f).clip(RoundedCornerShape(10.dp)).background(if (today) K.gold.copy(alpha = 0.25f) else K.bg2).padding(vertical = 6.dp),
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("${i + 1}", color = K.muted, fontSize = 10.sp)
                                // Days before today show a tick, and today shows one only after
                                // claiming. With todayIndex 2 and no claim yet, days 1 and 2 are
                                // ticked and day 3 is highlighted with a coin.
                                Text(if (i < streak.todayIndex || (today && streak.claimedToday)) "✅" else "🪙", fontSize = 14.sp)
                                Text("${r.gold}", color = K.gold, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                    Spacer(Modifier.height(14.dp))
                    val content = StreakClaimContent(ui.claim, streak, vm, { showStreak = false }, uiState)
                    // The content switches with an animation when a claim result appears, and is
                    // invoked with the animation scope and whether a claim is present.
                    AnimatedContent(ui.claim != null, label = "streak") { got -> content(this, got) }
                }
            }
        }
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}

// ─── TEMALAR ─────────────────────────────────────────────────────────────────
/**
 * Theme collection: tapping a locked theme previews it live (reverted when the screen closes),
 * the bar below buys or applies it; tapping an owned theme applies it.
 */
@Composable
fun ThemeCollectionScreen(onBack: () -> Unit, onMarket: () -> Unit, vm: ProgressionViewModel = hiltViewModel()) {
    // Themes, the active theme and the user are kept as State objects because they are passed to
    // helper contents rather than read here.
    val themes = vm.themes.themes.collectAsStateWithLifecycle()
    val active = vm.themes.active.collectAsStateWithLifecycle()
    val userState = vm.users.user.collectAsStateWithLifecycle()
    val ui by vm.ui.collectAsStateWithLifecycle()
    ProgToast(ui.toast, vm)
    val previewing = remember { mutableStateOf<ThemeItem?>(null) }
    val confirm = remember { mutableStateOf<ThemeItem?>(null) }
    val toast = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // The theme list is refreshed once each time the screen enters composition.
    LaunchedEffect(Unit) { vm.themes.refresh() }
    // A theme that became active (bought or applied) ends the preview.
    LaunchedEffect(active.value) { previewing.value = null }
    // Every change of the preview target applies the new preview, and a null target reverts it;
    // this also runs once on entry, when the target starts null.
    LaunchedEffect(previewing.value) { previewing.value?.let { vm.themes.preview(it) } ?: vm.themes.revertPreview() }
    // The screen's own toast clears itself after 2200 ms, and each new message restarts the timer.
    LaunchedEffect(toast.value) { if (toast.value != null) { delay(2200); toast.value = null } }
    // The returned disposable's dispose runs when the screen leaves composition.
    DisposableEffect(Unit) { ThemesPreviewDisposable(vm) }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Temalar", onBack, actions = {
                ThemesScreenGoldChip(userState)(this)
                TextButton(onMarket) { Text("🛒", fontSize = 18.sp) }
            })
            // An empty theme list is treated as still loading.
            if (themes.value.isEmpty()) Loading()
            else LazyVerticalGrid(
                GridCells.Fixed(2), Modifier.weight(1f), contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = ThemesGridContent(themes, active, previewing, vm),
            )
            // The grid above takes weight 1, so this bar stays at the bottom of the column at its
            // own height.
            ThemeRow(previewing, scope, vm, toast, confirm)
        }
        confirm.value?.let { ThemeConfirmDialog(it, scope, vm, toast, confirm) }
        // The screen's own toast takes precedence over the view model's toast when both are set.
        ToastBubble(toast.value ?: ui.toast, Modifier.align(Alignment.TopCenter))
    }
}
