/*
 * Building blocks for the clan screen, grouped by the section markers: the list header, search and
 * rows; the member rows and management dialog; the join-request actions; the create dialog; and
 * the donate and settings dialogs. These pieces keep no shared state of their own. The caller owns
 * each dialog flag and the selected member as MutableState and passes it in, and the dialogs close
 * by writing back to it. Actions are sent through CommunityViewModel or callbacks that receive it.
 * Their outcome comes back in CommunityUi, for example the toast that CreateClanDialog shows
 * inline.
 */
package com.valtavex.ui.community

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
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

// ─── Liste ───────────────────────────────────────────────────────────────────
internal fun clanScreenUi(ui: State<CommunityUi>): CommunityUi = ui.value

/**
 * Lazy-list key for a clan row. Keying on the id keeps each row's state with its clan when search
 * results reorder.
 */
internal fun clanKey(clan: Clan): Any = clan.id

/**
 * Selecting a clan only stores its id. The screen's LaunchedEffect on that value then calls
 * loadClan with it.
 */
internal fun openClan(clan: Clan, open: MutableState<Long?>) { open.value = clan.id }

/**
 * Intro card above the clan list. The create button is enabled only while the overview reports
 * `canCreate`, and its label shows the overview's create cost. Its click is built from the
 * caller's create flag, which controls whether the create dialog is shown.
 */
@Composable
internal fun ClanListHeader(o: ClansOverview, create: MutableState<Boolean>) {
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(K.surface).padding(16.dp)) {
        Text("🛡️ Bir klana katıl ya da kendi klanını kur", color = K.text, fontWeight = FontWeight.ExtraBold)
        Text("Klan üyeleri birlikte haftalık hedefe ve klan savaşına puan toplar.", color = K.muted, fontSize = 12.sp)
        Spacer(Modifier.height(10.dp))
        GradientButton("KLAN KUR · ${o.createCost} 🪙", Modifier.fillMaxWidth(), K.goldBrush, enabled = o.canCreate, height = 42.dp,
            onClick = ClanScreenShowCreate(create))
    }
}

/**
 * The query lives in this composable, not in the view model. Every change of the text restarts the
 * effect, which cancels a previous run that is still suspended, and calls search with the trimmed
 * query. Spaces alone therefore search as an empty query.
 */
@Composable
internal fun ClanListSearch(vm: CommunityViewModel) {
    val q = remember { mutableStateOf("") }
    // The first run, with an empty query, fills the list.
    LaunchedEffect(q.value) { vm.search(q.value.trim()) }
    OutlinedTextField(q.value, { q.value = it }, Modifier.fillMaxWidth(), singleLine = true,
        placeholder = { Text("🔍 Klan ara (isim ya da etiket)") })
}

/**
 * The heading reads as "no clan found" while the `search` results are empty, and as the list title
 * otherwise.
 */
@Composable
internal fun ClanListTop(ui: State<CommunityUi>) {
    Text(if (ui.value.search.isEmpty()) "Klan bulunamadı" else "Klanlar", color = K.text, fontWeight = FontWeight.Bold)
}

/**
 * One search result. It shows an emoji badge, the name with its tag in brackets, the level,
 * members against the member cap (e.g. 12/30), and the minimum level. A pill shows green when the
 * clan is open to join and gold when joining needs approval.
 */
@Composable
internal fun ClanRow(clan: Clan, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(K.bg2), contentAlignment = Alignment.Center) { Text(clan.emoji, fontSize = 22.sp) }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text("${clan.name} [${clan.tag}]", color = K.text, fontWeight = FontWeight.Bold)
            Text("Seviye ${clan.level} · ${clan.members}/${clan.maxMembers} üye · min. bölüm ${clan.minLevel}", color = K.muted, fontSize = 11.sp)
        }
        Pill(if (clan.open) "Açık" else "Onaylı", if (clan.open) K.green else K.gold)
    }
}

// ─── Üyeler ──────────────────────────────────────────────────────────────────
@Composable
internal fun ClanMemberRow(m: ClanMember, onClick: () -> Unit) {
    // The whole row is clickable, and the caller's onClick decides between opening the profile and
    // opening management. The trailing gold number is the member's weekPoints.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).clickable(onClick = onClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(m.username, 36.dp, avatarId = m.avatar, frameId = m.frame)
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            // Online members get a green dot appended to their name; offline members show the bare
            // name.
            Text(m.username + if (m.online) " 🟢" else "", color = K.text, fontWeight = FontWeight.Bold)
            Text("Bölüm ${m.level} · ${roleLabel(m.role)} · bağış ${m.donated} 🪙", color = K.muted, fontSize = 11.sp)
        }
        Text("${m.weekPoints}", color = K.gold, fontWeight = FontWeight.ExtraBold)
    }
}

/**
 * Maps the server's role strings to labels. Any role other than "leader" or "officer", including
 * unknown ones, shows as a plain member.
 */
private fun roleLabel(role: String) = when (role) { "leader" -> "👑 Lider"; "officer" -> "⭐ Yetkili"; else -> "Üye" }

/**
 * Each action button, and the dismiss path, receives `manage` so it can clear the selection. The
 * screen shows this dialog only while `manage` holds a member, so clearing it hides the dialog.
 */
@Composable
internal fun ClanMemberDialog(m: ClanMember, vm: CommunityViewModel, onProfile: (Long) -> Unit, manage: MutableState<ClanMember?>) {
    AlertDialog(
        onDismissRequest = ClanDetailCloseManage(manage),
        containerColor = K.surface,
        title = { Text(m.username, color = K.text, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                TextButton(ClanMemberProfileAndClose(onProfile, m, manage)) { Text("👤 Profili gör") }
                // The server decides what my role may do; a refused action comes back as a toast.
                TextButton(ClanMemberSetOfficer(vm, m, manage)) { Text("⭐ Yetkili yap") }
                TextButton(ClanMemberSetMember(vm, m, manage)) { Text("Üye yap") }
                TextButton(ClanMemberSetLeader(vm, m, manage)) { Text("👑 Liderliği devret") }
                TextButton(ClanMemberKick(vm, m, manage)) { Text("Klandan çıkar", color = K.red) }
            }
        },
        confirmButton = { TextButton(ClanDetailCloseManage(manage)) { Text("Kapat") } },
    )
}

// ─── İstekler ────────────────────────────────────────────────────────────────
internal fun acceptClanRequest(vm: CommunityViewModel, r: ClanRequest): () -> Unit = { vm.respond(r.userId, true) }

/**
 * Both request helpers return a lambda, so nothing is sent until the button is clicked. The second
 * argument marks acceptance (true) or refusal (false) for the same requester id.
 */
internal fun rejectClanRequest(vm: CommunityViewModel, r: ClanRequest): () -> Unit = { vm.respond(r.userId, false) }

@Composable
internal fun RejectRequestLabel() = Text("✕", color = K.red, fontWeight = FontWeight.Bold)

// ─── Kur ─────────────────────────────────────────────────────────────────────
internal fun setClanScreenCreate(create: MutableState<Boolean>, v: Boolean) { create.value = v }
internal fun setCreateClanDialogEmoji(emoji: MutableState<String>, e: String) { emoji.value = e }
internal fun createClanDialogName(name: MutableState<String>) = name.value
internal fun createClanDialogTag(tag: MutableState<String>) = tag.value
internal fun createClanDialogEmoji(emoji: MutableState<String>) = emoji.value
internal fun createClanDialogDesc(desc: MutableState<String>) = desc.value
internal fun createClanDialogOpen(open: MutableState<Boolean>) = open.value

/**
 * Emoji choices for a new clan; the first entry is the initial selection.
 */
private val CLAN_EMOJIS = listOf("🛡️", "⚔️", "🐺", "🦁", "🐉", "🔥", "⭐", "👑", "🌙", "🍀")

/**
 * New-clan form whose fields are remembered inside the dialog. The screen composes it only while
 * its create flag is set, so closing and reopening it starts empty again. Confirm is enabled once
 * the name is not blank and the tag has at least two characters: "AB" passes, "A" does not.
 * onCreate receives the body built from these fields.
 */
@Composable
internal fun CreateClanDialog(o: ClansOverview, toast: String?, onCreate: (com.valtavex.core.model.ClanCreateBody) -> Unit, onDismiss: () -> Unit) {
    val name = remember { mutableStateOf("") }
    val tag = remember { mutableStateOf("") }
    val emoji = remember { mutableStateOf(CLAN_EMOJIS[0]) }
    val desc = remember { mutableStateOf("") }
    val open = remember { mutableStateOf(true) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = K.surface,
        title = { Text("Klan kur", color = K.text, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The name is cut at 24 characters as it is typed.
                OutlinedTextField(name.value, { name.value = it.take(24) }, singleLine = true, label = { Text("İsim") })
                // The tag is uppercased before the 5-character cap, so typing "abcdefg" leaves
                // "ABCDE".
                OutlinedTextField(tag.value, { tag.value = it.uppercase().take(5) }, singleLine = true, label = { Text("Etiket") })
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The selected emoji gets a gold ring and the others the line color; tapping
                    // one makes it the selection through ClanEmojiPick.
                    CLAN_EMOJIS.forEach { e ->
                        Text(e, fontSize = 20.sp, modifier = Modifier.clip(CircleShape)
                            .border(1.dp, if (emoji.value == e) K.gold else K.line, CircleShape).clickable(onClick = ClanEmojiPick(emoji, e)).padding(4.dp))
                    }
                }
                // The description is capped at 120 characters, the same limit as in the settings
                // dialog.
                OutlinedTextField(desc.value, { desc.value = it.take(120) }, label = { Text("Açıklama") })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Herkese açık", color = K.text, modifier = Modifier.weight(1f))
                    Switch(open.value, { open.value = it })
                }
                // The server's refusal shows here; the screen's toast is hidden behind the dialog.
                toast?.let { Text(it, color = K.red, fontSize = 12.sp) }
            }
        },
        confirmButton = {
            val can = name.value.isNotBlank() && tag.value.length >= 2
            TextButton(CreateClanDialogSubmit(onCreate, name, tag, emoji, desc, open), enabled = can) {
                // The cost label dims to muted while the form is incomplete, matching the disabled
                // button state.
                Text("KUR · ${o.createCost} 🪙", color = if (can) K.gold else K.muted, fontWeight = FontWeight.Black)
            }
        },
        dismissButton = { TextButton(onDismiss) { Text("Vazgeç") } },
    )
}

// ─── Bağış / ayarlar ─────────────────────────────────────────────────────────
@Composable
internal fun DonateDialog(vm: CommunityViewModel, donate: MutableState<Boolean>) {
    // The amount is kept as text. Confirm is enabled for any non-empty entry, and the preset
    // buttons pass 100, 500 or 1000 with this same field to SetAmountAction.
    val amt = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = CloseDonateAction(donate),
        containerColor = K.surface,
        title = { Text("Hazineye bağış", color = K.text, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The number keyboard is only a hint to the input method; every edit still goes
                // through DigitFilterAction with this field.
                OutlinedTextField(amt.value, DigitFilterAction(amt), singleLine = true, label = { Text("Altın") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf(100, 500, 1000).forEach { p -> TextButton(SetAmountAction(p, amt)) { Text("$p 🪙", color = K.gold) } }
                }
            }
        },
        confirmButton = { TextButton(DonateAction(vm, amt, donate), enabled = amt.value.isNotEmpty()) { Text("BAĞIŞLA", color = K.gold) } },
        dismissButton = { TextButton(CloseDonateAction(donate)) { Text("Vazgeç") } },
    )
}

/**
 * The fields are seeded once from the clan. Since `remember` has no key, a clan refreshed while
 * the dialog is open does not overwrite what the leader has typed.
 */
@Composable
internal fun ClanSettingsDialog(clan: Clan, vm: CommunityViewModel, settings: MutableState<Boolean>) {
    val desc = remember { mutableStateOf(clan.description) }
    val open = remember { mutableStateOf(clan.open) }
    // The minimum level is edited as text. ClanDetailSavePatch receives this text state together
    // with the description, the open flag and the settings flag.
    val minLv = remember { mutableStateOf(clan.minLevel.toString()) }
    AlertDialog(
        onDismissRequest = { settings.value = false },
        containerColor = K.surface,
        title = { Text("Klan ayarları", color = K.text, fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(desc.value, { desc.value = it.take(120) }, label = { Text("Açıklama") })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Herkese açık", color = K.text, modifier = Modifier.weight(1f))
                    Switch(open.value, { open.value = it })
                }
                OutlinedTextField(minLv.value, DigitFilterAction(minLv), singleLine = true, label = { Text("En düşük bölüm") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            }
        },
        confirmButton = { TextButton(ClanDetailSavePatch(desc, open, minLv, settings, vm)) { Text("KAYDET", color = K.gold) } },
        dismissButton = { TextButton({ settings.value = false }) { Text("Vazgeç") } },
    )
}
