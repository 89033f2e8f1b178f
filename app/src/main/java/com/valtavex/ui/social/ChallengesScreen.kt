/*
 * Shows the user's friend challenges and lets them start a new one against a friend.
 * ChallengesScreen asks the view model to load challenges when it first appears and shows Loading
 * until the response arrives. It then renders the list through ChallengesListContent, which is
 * handed the card and header composables defined below. Two plain holders are shared between the
 * list, the header and the ChallengePicker dialog: pick decides whether the dialog is open, and
 * sel holds the chosen friend. A route may preset a friend, which opens the picker once that
 * friend shows up in the loaded list.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.ChPlayer
import com.valtavex.core.model.Challenge
import com.valtavex.core.model.ChallengesResponse
import com.valtavex.core.model.Friend
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

/** Meydan okumalar: bekleyenler, sıradakiler, bitenler; bir arkadaşa bahisli meydan okuma. */
@Composable
fun ChallengesScreen(
    onBack: () -> Unit,
    onStartGame: (challengeId: Long) -> Unit,
    onOpenFriends: () -> Unit,
    initialFriendId: Long? = null,
    vm: SocialViewModel = hiltViewModel(),
) {
    // The state object is kept instead of a delegated value, so it can be passed down as-is to
    // list items such as PendingItem, which read ui.value themselves.
    val ui = vm.ui.collectAsStateWithLifecycle()
    // Both holders use plain remember, so a configuration change closes the picker and clears the
    // selection.
    val pick = remember { mutableStateOf(false) }
    val sel = remember { mutableStateOf<Friend?>(null) }
    // The Unit key makes the load run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadChallenges() }
    // The friend named by the route is picked once, as soon as the friends list holds it (saved, so
    // coming back to this screen does not pick it again).
    val preset = rememberSaveable { mutableStateOf(initialFriendId) }
    // Keyed on the friends list, this reruns whenever the list changes. sel is set before pick, so
    // the dialog opens with that friend already chosen, and clearing preset stops later list
    // updates from reopening it.
    LaunchedEffect(ui.value.friends) {
        ui.value.friends.firstOrNull { it.id == preset.value }?.let { sel.value = it; pick.value = true; preset.value = null }
    }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Meydan Okumalar", onBack) {
                IconButton(onClick = OpenFriendsAction(onOpenFriends)) { Text("👥", fontSize = 20.sp) }
            }
            val r = ui.value.challenges
            // There is no other branch here, so the list stays hidden behind Loading until
            // ui.challenges is non-null.
            if (r == null) Loading()
            else LazyColumn(
                contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = ChallengesListContent(r, pick, ui, vm, onStartGame),
            )
        }
        // The picker gets the same sel and pick holders, so a friend chosen there stays selected
        // here while the dialog is open. It also reuses onStartGame as its play callback.
        if (pick.value) ChallengePicker(ui.value, sel, pick, vm, onStartGame, onOpenFriends)
        // This is declared last inside Screen, so the toast is drawn over the list at the bottom
        // centre.
        ToastBubble(ui.value.toast, Modifier.align(Alignment.BottomCenter))
    }
}

/** Arkadaş seç, bahis ve mesaj yaz, meydan oku. */
@Composable
private fun ChallengePicker(
    ui: SocialUi,
    sel: MutableState<Friend?>,
    pick: MutableState<Boolean>,
    vm: SocialViewModel,
    onPlay: (Long) -> Unit,
    onFriends: () -> Unit,
) {
    val r = ui.challenges
    // Only presets at or below maxBet are offered, and a null response gives an empty list. For
    // example, presets 0, 50, 100 and 500 with maxBet 200 leave 0, 50 and 100.
    val presets = r?.presets?.filter { it <= (r.maxBet) }.orEmpty()
    // The bet starts at the first allowed preset, or 0 when none are allowed. Because it is
    // remembered without keys, it and the message reset only when the dialog leaves composition
    // and is opened again.
    val bet = remember { mutableStateOf(presets.firstOrNull() ?: 0) }
    val msg = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = ChallengesDismissAction(pick),
        containerColor = K.surface,
        title = { Text("Meydan oku", color = K.text, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // With no friends, the dialog offers a shortcut to the friends screen in place of
                // the list. Its action is also given pick.
                if (ui.friends.isEmpty()) {
                    Text("Meydan okumak için önce arkadaş ekle.", color = K.muted, fontSize = 13.sp)
                    TextButton(onClick = ChallengesFriendsAction(onFriends, pick)) { Text("👥 Arkadaş ekle", color = K.primary) }
                } else {
                    // The list is capped at 220dp, so a long friend list scrolls inside the dialog
                    // instead of stretching it.
                    LazyColumn(
                        Modifier.fillMaxWidth().heightIn(max = 220.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        content = FriendListContent(ui.friends, sel),
                    )
                }
                // When no preset is allowed, the bet row is hidden and the bet stays at its
                // starting 0.
                if (presets.isNotEmpty()) {
                    Text("Bahis", color = K.muted, fontSize = 12.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // A preset of 0 is labelled "Yok". The chip whose value equals bet.value
                        // is drawn in gold to mark the current choice.
                        presets.forEach { p ->
                            Text(
                                if (p == 0) "Yok" else "$p 🪙",
                                color = if (bet.value == p) K.bg else K.text, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                                modifier = Modifier.clip(RoundedCornerShape(10.dp))
                                    .background(if (bet.value == p) K.gold else K.bg2)
                                    .clickable(onClick = SetBetAction(p, bet))
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                            )
                        }
                    }
                }
                // Input is cut to its first 120 characters on every change, so pasted text longer
                // than that is truncated.
                OutlinedTextField(
                    msg.value, { msg.value = it.take(120) },
                    placeholder = { Text("Mesaj (isteğe bağlı)") }, singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        confirmButton = {
            GradientButton(
                if (ui.busy == "create") "…" else "🎯 MEYDAN OKU",
                modifier = Modifier.width(170.dp),
                enabled = sel.value != null && ui.busy == null,
                height = 40.dp,
                onClick = ConfirmChallengeAction(sel, ChallengeCreateAction(vm, onPlay, pick), bet, msg),
            )
        },
        dismissButton = { TextButton(onClick = ChallengesDismissAction(pick)) { Text("Vazgeç", color = K.muted) } },
    )
}

// ── Liste parçaları (ChallengesListContent) ──────────────────────────────

@Composable
internal fun ChallengesHeader(response: ChallengesResponse, pick: MutableState<Boolean>) {
    // Summary card with the count of challenges waiting for the user and the total gold won. Its
    // button is enabled only when response.enabled is true, and it opens the picker by setting
    // pick.value.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(K.surface).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("🎯", fontSize = 40.sp)
        Text("Arkadaşına aynı kelimeyle meydan oku; az denemede bulan bahsi kazanır.", color = K.muted, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            Pill("Seni bekleyen: ${response.pendingForMe}", K.accent)
            Pill("Kazanılan: ${response.wonTotal} 🪙", K.gold)
        }
        GradientButton(
            if (response.enabled) "MEYDAN OKU" else "Şu an kapalı",
            modifier = Modifier.fillMaxWidth(),
            brush = K.greenBrush,
            enabled = response.enabled,
            onClick = { pick.value = true },
        )
    }
}

/**
 * The pending and in-progress headers show the size of their list in the label, while the finished
 * header shows no count.
 */
@Composable
internal fun PendingHeader(pending: List<Challenge>) = SectionLabel("⏳ Sıra sende (${pending.size})")

@Composable
internal fun MineHeader(mine: List<Challenge>) = SectionLabel("🎮 Devam edenler (${mine.size})")

@Composable
internal fun DoneHeader() = SectionLabel("🏁 Bitenler")

@Composable
internal fun ChallengesEmptyState() = EmptyBox("🎯", "Henüz meydan okuma yok. Bir arkadaşına meydan oku!")

@Composable
private fun SectionLabel(text: String) =
    Text(text, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))

/** Gelen (kabul/ret) ya da yarım kalan (devam) meydan okuma. */
@Composable
internal fun PendingItem(pending: List<Challenge>, ui: State<SocialUi>, vm: SocialViewModel, onPlay: (Long) -> Unit, c: Challenge) {
    ChallengeCard(c) {
        // Only the action "accept" shows accept and decline. Any other action shows DEVAM, which
        // goes straight to onPlay with the challenge id.
        if (c.action == "accept") {
            // The busy key is "acc" followed by the id, for example "acc42", so only the card
            // being accepted shows "…". Decline is not blocked while busy.
            val busy = ui.value.busy == "acc${c.id}"
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                GradientButton(if (busy) "…" else "KABUL", Modifier.width(84.dp), K.greenBrush, enabled = !busy, height = 34.dp) { vm.acceptChallenge(c.id, onPlay) }
                TextButton(onClick = { vm.declineChallenge(c.id) }) { Text("Reddet", color = K.red, fontSize = 11.sp) }
            }
        } else GradientButton("DEVAM", Modifier.width(84.dp), height = 34.dp) { onPlay(c.id) }
    }
}

/** Benim oynamam ya da rakibi beklemem gereken meydan okuma. */
@Composable
internal fun MineItem(mine: List<Challenge>, onPlay: (Long) -> Unit, c: Challenge) {
    ChallengeCard(c) {
        // Only the action "play" gets a play button. Any other value shows the waiting pill.
        if (c.action == "play") GradientButton("OYNA", Modifier.width(84.dp), height = 34.dp) { onPlay(c.id) }
        else Pill("Rakip bekleniyor", K.muted)
    }
}

/** Bitmiş meydan okuma; dokununca sonucu açar. */
@Composable
internal fun DoneItem(done: List<Challenge>, onPlay: (Long) -> Unit, c: Challenge) {
    ChallengeCard(c) {
        // Finished challenges reuse onPlay with their id to open the result.
        TextButton(onClick = { onPlay(c.id) }) { Text("Sonuç", color = K.primary, fontWeight = FontWeight.Bold) }
    }
}

@Composable
private fun ChallengeCard(c: Challenge, trailing: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shows both sides: challenger first, then the opponent with their attempt counts once played.
        val a = c.challenger; val b = c.opponent
        Avatar(a?.username ?: "?", 38.dp, avatarId = a?.avatar, frameId = a?.frame)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // A missing challenger or opponent shows "?" in place of the username.
            Text("${a?.username ?: "?"} ⚔️ ${b?.username ?: "?"}", color = K.text, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            // The line keeps the bet label and drops any null score. For example, a bet of 50, a
            // challenger with 3 attempts and a win, and an opponent with no attempts give "Bahis:
            // 50 🪙 · <challenger>: 3 deneme".
            Text(
                listOfNotNull(
                    if (c.bet > 0) "Bahis: ${c.bet} 🪙" else "Bahissiz",
                    score(a)?.let { "${a?.username}: $it" },
                    score(b)?.let { "${b?.username}: $it" },
                ).joinToString(" · "),
                color = K.muted, fontSize = 11.sp,
            )
            // The message is shown in quotes whenever it is non-null, even when it is empty.
            c.message?.let { Text("“$it”", color = K.accent, fontSize = 11.sp) }
        }
        trailing()
    }
}

/**
 * A null player or null attempts gives null, which hides the entry. Only won == false shows "✕",
 * so both won == true and won == null show the attempt count.
 */
private fun score(p: ChPlayer?): String? = p?.attempts?.let { if (p.won == false) "✕" else "$it deneme" }
