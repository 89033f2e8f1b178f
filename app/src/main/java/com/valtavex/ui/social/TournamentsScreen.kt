/*
 * Handles both the tournament list and one tournament's detail on a single screen, switched by a
 * remembered id. On entry the list is loaded. Tapping a card stores that tournament's id, which
 * triggers a detail load keyed on the id. The detail is shown only once the view model's detail
 * matches the open id. While a detail is open, the top-bar back and the system back both clear the
 * id and return to the list instead of leaving the screen. The internal composables further down
 * render the detail's header with its join button, the rules, the player's own rank, the prize
 * footer and the empty-ranking label.
 */
package com.valtavex.ui.social

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.TMe
import com.valtavex.core.model.Tournament
import com.valtavex.core.model.TournamentDetail
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

/** Turnuvalar: liste, sıralama, katılım (altınla ya da VIP'e ücretsiz). */
@Composable
fun TournamentsScreen(onBack: () -> Unit, vm: SocialViewModel = hiltViewModel()) {
    val ui = vm.ui.collectAsStateWithLifecycle()
    // The value is the id of the opened tournament, or null while the list is showing.
    val open = remember(TournamentOpenStateFactory)
    LaunchedEffect(Unit) { vm.loadTournaments() }
    // Rerun on every change of the open id; closing (null) does nothing. Reopening the same
    // tournament after closing changes the key from null back to the id, so its detail is fetched
    // again.
    LaunchedEffect(open.value) { open.value?.let { vm.loadDetail(it) } }
    // Enabled only while a detail is open, so on the list the system back falls through to the
    // normal navigation.
    BackHandler(open.value != null) { open.value = null }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Turnuvalar", { if (open.value != null) open.value = null else onBack() })
            val id = open.value
            // takeIf discards a detail left over from a previously opened tournament. Without it,
            // opening tournament B would briefly show A's detail instead of the loading indicator.
            val detail = ui.value.detail?.takeIf { it.tournament.id == id }
            when {
                // Branch order matters: the detail cases are checked first, so an open tournament
                // hides the list even when the list has loaded.
                id != null && detail == null -> Loading()
                detail != null -> LazyColumn(
                    contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = TournamentsListContent(detail, ui, vm) {},
                )
                // A null tournaments value means the list has not loaded yet. A loaded value with
                // null or empty items shows the empty box instead.
                ui.value.tournaments == null -> Loading()
                ui.value.tournaments?.items.isNullOrEmpty() -> EmptyBox("🏆", "Şu an açık turnuva yok.")
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The earlier branches have already dealt with a null value. Keying by id
                    // keeps each card's identity stable when the list reorders.
                    items(ui.value.tournaments!!.items, key = { it.id }) { t -> TournamentCard(t) { open.value = t.id } }
                }
            }
        }
        ToastBubble(ui.value.toast, Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
private fun TournamentCard(t: Tournament, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface).clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(t.emoji, fontSize = 30.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(t.name, color = K.text, fontWeight = FontWeight.ExtraBold)
            // The larger of the live pool and the base prize pool is shown, so poolNow 300 with
            // prizePool 500 displays 500.
            Text("${t.players} oyuncu · Ödül havuzu ${t.poolNow.coerceAtLeast(t.prizePool)} 🪙", color = K.muted, fontSize = 11.sp)
            // The rank line appears only when the server sends a rank.
            t.myRank?.let { Text("Sıran: $it", color = K.gold, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
        }
        // Colors follow the same precedence as statusLabel: joined is green, then running or
        // active is the accent color, and anything else is muted.
        Pill(statusLabel(t), if (t.joined) K.green else if (t.status == "running" || t.status == "active") K.accent else K.muted)
    }
}

/**
 * Joined wins over any status. "running" and "active" both map to in progress. Every other status,
 * including an empty or unknown one, reads as finished.
 */
private fun statusLabel(t: Tournament) = when {
    t.joined -> "Katıldın"
    t.status == "running" || t.status == "active" -> "Sürüyor"
    t.status == "upcoming" -> "Yakında"
    else -> "Bitti"
}

// ── Detay parçaları (TournamentsListContent) ─────────────────────────────

@Composable
internal fun TournamentHeaderItem(detail: TournamentDetail, uiState: State<SocialUi>, vm: SocialViewModel) {
    val t = detail.tournament
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(K.surface).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(t.emoji, fontSize = 44.sp)
        Text(t.name, color = K.text, fontSize = 20.sp, fontWeight = FontWeight.Black)
        // take(10) keeps the first ten characters, the date part of an ISO timestamp; a shorter
        // string is shown whole.
        Text("${t.startsAt.take(10)} → ${t.endsAt.take(10)} · ${statusLabel(t)}", color = K.muted, fontSize = 11.sp)
        Spacer(Modifier.height(10.dp))
        // Joining is offered while it is open and not yet done; the fee is waived for free entry (VIP).
        if (t.joinOpen && !t.joined) {
            // busy is a single tag in the shared ui state, so while any join is in flight every
            // join button shows "…" and is disabled.
            val busy = uiState.value.busy == "join"
            // Entry is labelled free when the tournament grants free entry or its fee is 0;
            // otherwise the fee is shown in gold.
            GradientButton(
                if (busy) "…" else if (t.freeEntry || t.entryFee == 0) "ÜCRETSİZ KATIL 👑" else "KATIL · ${t.entryFee} 🪙",
                modifier = Modifier.fillMaxWidth(),
                brush = K.goldBrush,
                enabled = !busy,
                onClick = { vm.join(t.id) },
            )
        } else if (t.joined) Pill("✓ Katıldın", K.green)
    }
}

@Composable
internal fun TournamentRulesItem(detail: TournamentDetail) {
    val t = detail.tournament
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.bg2).padding(12.dp)) {
        Text("Kurallar", color = K.text, fontWeight = FontWeight.ExtraBold)
        Text("Turnuva boyunca çözdüğün her kelime puan getirir. En az ${t.minPlayers} oyuncu gerekir.", color = K.muted, fontSize = 12.sp)
        // The VIP note is added whenever a fee exists, regardless of the tournament's freeEntry
        // flag.
        Text(if (t.entryFee > 0) "Giriş: ${t.entryFee} 🪙 (VIP ücretsiz)" else "Giriş ücretsiz", color = K.muted, fontSize = 12.sp)
    }
}

@Composable
internal fun TournamentMyRankItem(me: TMe) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.primary.copy(alpha = 0.2f)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Sen", color = K.text, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
        // The final rank takes precedence over the live rank, and "-" is shown when neither is
        // set. For example, finalRank null and rank 4 gives "#4".
        Text("#${me.finalRank ?: me.rank ?: "-"} · ${me.score} p · ${me.words} kelime", color = K.gold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
        // Only a positive prize is shown.
        if (me.prize > 0) Text("  +${me.prize} 🪙", color = K.green, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun TournamentFooterItem(detail: TournamentDetail) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text("Ödül havuzu: ${detail.pool} 🪙", color = K.gold, fontWeight = FontWeight.ExtraBold)
        // Prizes are joined in list order, for example "1. 500 🪙 · 2. 300 🪙". With no prizes, only
        // the pool line appears.
        if (detail.prizes.isNotEmpty()) Text(detail.prizes.joinToString(" · ") { "${it.rank}. ${it.gold} 🪙" }, color = K.muted, fontSize = 11.sp)
        // The footer ends with the ranking heading, so the rows that follow it read as the
        // ranking.
        Text("Sıralama", color = K.text, fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(top = 8.dp))
    }
}

/**
 * Placeholder line for a ranking in which no player has scored yet.
 */
@Composable
internal fun TournamentEmptyLabel() = Text("Henüz puan alan yok. İlk sen ol!", color = K.muted, fontSize = 12.sp)
