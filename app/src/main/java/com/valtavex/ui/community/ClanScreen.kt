/*
 * Clan hub screen driven by the shared CommunityViewModel and local state. The local state is the
 * id of a clan opened from the list, plus flags for the create, donate, member-management and
 * settings dialogs. The overview loads once, a clan loads whenever the opened id changes, and join
 * requests load once my role can manage. Each composition works out the shown clan from the
 * overview, the detail and the opened id; when there is none, the search list appears instead.
 * Dialogs and overlays come after the main column inside Screen, so they are drawn above it.
 */
package com.valtavex.ui.community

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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.Clan
import com.valtavex.core.model.ClanMember
import com.valtavex.core.model.ClanRequest
import com.valtavex.core.model.ClansOverview
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

/**
 * Clans: the overview with search and create while no clan is open; my clan, or the clan opened
 * from the list, with members, requests, war, weekly goal, donations and settings otherwise.
 */
@Composable
fun ClanScreen(
    onBack: () -> Unit,
    onPlay: () -> Unit,
    onOpenChat: () -> Unit,
    onProfile: (Long) -> Unit,
    vm: CommunityViewModel = hiltViewModel(),
) {
    // The State is kept whole for ClanListContent, while `ui` delegates to it for the reads in
    // this function.
    val uiState = vm.ui.collectAsStateWithLifecycle()
    val ui by uiState
    val userState = vm.users.user.collectAsStateWithLifecycle()
    // Holds the id of a clan chosen from the list, or null while showing the list or my own clan.
    // openClan sets it, and ClanScreenClearOpen is built from it.
    val open = remember(ClanOpenState)
    val create = remember { mutableStateOf(false) }
    val donateOpen = remember { mutableStateOf(false) }
    val manage = remember { mutableStateOf<ClanMember?>(null) }
    val settings = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { vm.loadOverview() }
    // Runs again on every change of the opened id; returning to null loads nothing and leaves the
    // last detail in place.
    LaunchedEffect(open.value) { open.value?.let { vm.loadClan(it) } }

    val o = ui.overview
    val mine = o?.mine
    // A clan opened from the list wins over my own clan while it is open; detail holds the freshest
    // copy of whichever clan was loaded last.
    val d = if (open.value != null) ui.detail?.takeIf { it.clan.id == open.value }
        else mine?.let { m -> ui.detail?.takeIf { it.clan.id == m.clan.id } ?: m }
    // True only when the shown clan is the one the overview lists as mine, so opening my own clan
    // from the list still counts as mine.
    val isMine = d != null && mine != null && d.clan.id == mine.clan.id
    // The role is read only for my own clan. For any other clan myRole is null, so canManage is
    // false.
    val myRole = if (isMine) d?.me?.role else null
    val canManage = myRole == "leader" || myRole == "officer"
    // Runs again whenever canManage changes, so requests load as soon as my role is leader or
    // officer, and again if it later turns true once more.
    LaunchedEffect(canManage) { if (canManage) vm.loadRequests() }

    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Klan", ClanScreenBackOrClose(onBack, open), actions = { ClanScreenGoldChip(userState).invoke(this) })
            when {
                // The spinner covers two cases: a missing overview, and an opened clan whose
                // detail has not arrived. For example, with open = 12 while detail still holds
                // clan 7, d is null, so clan 7 is never shown under clan 12.
                o == null || (open.value != null && d == null) -> Loading()
                // No clan to show, so the search list built from the overview is shown.
                d == null -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = ClanListContent(o, create, vm, uiState, open),
                )
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The clan's header items come first; they receive donateOpen so a donate
                    // action there can open the dialog.
                    clanDetailItems(d.clan, d, ui, vm, isMine, onOpenChat, donateOpen)
                    (d.weeklyGoal ?: o.weeklyGoal)?.let { g ->
                        item {
                            // The clan's own weekly goal wins over the overview's; the card is
                            // left out when both are null.
                            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface).padding(12.dp)) {
                                Text("🎯 Haftalık hedef", color = K.text, fontWeight = FontWeight.ExtraBold)
                                // The fraction is clamped to 0..1 and falls back to 0 when the
                                // goal has no positive points, so there is no division by zero.
                                // For example, 450 of 600 fills 0.75, and 900 of 600 fills 1.
                                val frac = if (g.points <= 0) 0f else (d.clan.weekPoints.toFloat() / g.points).coerceIn(0f, 1f)
                                Box(Modifier.fillMaxWidth().padding(vertical = 6.dp).height(8.dp).clip(RoundedCornerShape(50)).background(K.bg2)) {
                                    Box(Modifier.fillMaxWidth(frac).height(8.dp).background(K.green))
                                }
                                // After the gold per member, each entry of the goal's jokers map
                                // is appended as a reward label.
                                Text("${d.clan.weekPoints} / ${g.points} puan · üye başına ${g.goldPerMember} 🪙" +
                                    g.jokers.entries.joinToString("") { "  +" + rewardLabel(it) }, color = K.muted, fontSize = 12.sp)
                            }
                        }
                    }
                    d.war?.let { war ->
                        item { Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(K.surface).padding(12.dp)) { ClanWarContent(war, d) } }
                    }
                    if (isMine) item { GradientButton("⚔️ KLAN İÇİN OYNA", Modifier.fillMaxWidth(), K.primaryBrush, height = 44.dp, onClick = onPlay) }
                    // The request list appears only for a leader or officer of my own clan with
                    // pending requests; rows are keyed by requester id.
                    if (isMine && canManage && ui.requests.isNotEmpty()) {
                        item { Text("Katılım istekleri", color = K.text, fontWeight = FontWeight.Bold) }
                        items(ui.requests.size, key = { ui.requests[it].userId }, contentType = ClanIndexContentType(NullContentType, ui.requests)) { i ->
                            ClanRequestItem(ui.requests, vm)(this, i)
                        }
                    }
                    item { Text("Üyeler (${d.members.size})", color = K.text, fontWeight = FontWeight.Bold) }
                    items(d.members, key = { it.userId }) { m ->
                        ClanMemberRow(m) { if (isMine && canManage && m.userId != userState.value?.id) manage.value = m else onProfile(m.userId) }
                    }
                    if (isMine) item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Settings are for the leader only; officers and members see just the
                            // leave button, whose label also changes for the leader.
                            if (myRole == "leader") TextButton({ settings.value = true }) { Text("⚙️ Ayarlar", color = K.muted) }
                            Spacer(Modifier.weight(1f))
                            // leave receives the callback from ClanScreenClearOpen, so the
                            // opened-clan id can be cleared as part of leaving.
                            TextButton({ vm.leave(ClanScreenClearOpen(open)) }) {
                                Text(if (myRole == "leader") "Klanı dağıt / ayrıl" else "Klandan ayrıl", color = K.red)
                            }
                        }
                    }
                }
            }
        }
        // The dialog needs the overview for its cost, so it is skipped while the overview is null.
        if (create.value && o != null) CreateClanDialog(o, ui.toast, ClanCreateSubmit(vm, create), ClanScreenCreateDismiss(create))
        if (donateOpen.value) DonateDialog(vm, donateOpen)
        manage.value?.let { m -> ClanMemberDialog(m, vm, onProfile, manage) }
        // Settings need a shown clan, and d is null on the list view, so the flag alone is not
        // enough.
        if (settings.value && d != null) ClanSettingsDialog(d.clan, vm, settings)
        if (ui.celebrate > 0) ConfettiBurst(ui.celebrate, Modifier.matchParentSize(), true)
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}
