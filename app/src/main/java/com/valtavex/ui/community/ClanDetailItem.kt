/*
 * Adds one lazy-list entry showing a clan's header card, built from the Clan record: an emoji
 * badge, name and tag, a stats line, an optional description, an XP progress bar with the gold
 * perk, and an action row. Which actions appear depends on isMine, d.pendingRequest and the shared
 * ui.busy marker. Members get chat and donate buttons. Chat goes to the onChat callback, and
 * donate sets the caller-owned donateOpen state so the caller can show its own dialog. Non-members
 * either see a pending-request pill or a join button that calls vm.join.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.Clan
import com.valtavex.core.model.ClanDetail
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

/**
 * As a LazyListScope extension, this must be called inside a lazy list's content block. From d it
 * reads only pendingRequest, and from vm it uses only join.
 */
internal fun LazyListScope.clanDetailItems(
    clan: Clan,
    d: ClanDetail,
    ui: CommunityUi,
    vm: CommunityViewModel,
    isMine: Boolean,
    onChat: () -> Unit,
    donateOpen: MutableState<Boolean>,
) {
    // The single item has no key, so the list treats it by position only.
    item {
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(Brush.linearGradient(listOf(Color(0xFF6366F1), Color(0xFF312E81)))).padding(16.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(56.dp).clip(CircleShape).background(Color.White.copy(0.15f)), contentAlignment = Alignment.Center) {
                    Text(clan.emoji, fontSize = 30.sp)
                }
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column whatever width is left after the 56 dp badge
                // and the 12 dp spacer.
                Column(Modifier.weight(1f)) {
                    Text("${clan.name}  [${clan.tag}]", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                    // A null leaderName shows as "-". The rank suffix is added only when rank is
                    // non-null, so rank 4 appends " · #4" and a null rank appends nothing.
                    Text(
                        "Seviye ${clan.level} · ${clan.members}/${clan.maxMembers} üye · Lider ${clan.leaderName ?: "-"}" + (clan.rank?.let { " · #$it" } ?: ""),
                        color = Color.White.copy(0.85f),
                        fontSize = 12.sp,
                    )
                    // Blank descriptions add no empty line.
                    if (clan.description.isNotBlank()) {
                        Text(clan.description, fontSize = 12.sp, color = Color.White.copy(0.8f), modifier = Modifier.padding(top = 2.dp))
                    }
                }
            }

            // xp bar
            Spacer(Modifier.height(10.dp))
            val cur = clan.xp
            // Integer division gives XP per level before float conversion. For example,
            // nextLevelXp 900 at level 3 gives 300. clan.level is a divisor, so it must be at
            // least 1.
            val needed = (clan.nextLevelXp / clan.level).toFloat()
            // Progress within the current level: level 3 starts at 2 × 300 = 600, so 750 XP gives
            // 150 / 300 = 0.5. The floor of 1 avoids dividing by zero when nextLevelXp is below
            // level. Clamping keeps the fraction within 0..1.
            val xpFrac = ((cur - (clan.level - 1) * (clan.nextLevelXp / clan.level)).toFloat() / needed.coerceAtLeast(1f)).coerceIn(0f, 1f)
            // The translucent track spans the full width. The gold child draws over it from the
            // start edge.
            Box(
                Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(50)).background(Color.White.copy(0.2f)),
                contentAlignment = Alignment.TopStart,
            ) {
                // fillMaxWidth takes the clamped fraction, so 0.5 fills half the track and 0 draws
                // no gold.
                Box(Modifier.fillMaxWidth(xpFrac).fillMaxHeight().background(K.gold))
            }
            // This text shows raw totals rather than the per-level progress, so it can read
            // differently from the bar above it.
            Text("Klan XP ${clan.xp} / ${clan.nextLevelXp} · Bonus: kazandığın altına +%${clan.perkGoldPercent}",
                color = Color.White.copy(0.85f), fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp))

            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Membership is checked first, so members never see the pending or join states.
                if (isMine) {
                    GradientButton("💬 SOHBET", Modifier.weight(1f), K.greenBrush, height = 40.dp, onClick = { onChat() })
                    // The flag only records the request. Showing and closing the donation UI
                    // belongs to whoever owns donateOpen.
                    GradientButton("💰 BAĞIŞ", Modifier.weight(1f), K.goldBrush, height = 40.dp, onClick = { donateOpen.value = true })
                } else if (d.pendingRequest) {
                    Pill("İstek gönderildi · onay bekleniyor", K.gold)
                } else {
                    // The ellipsis shows only while this clan's own "join<id>" action runs.
                    val btnText = if (ui.busy == "join${clan.id}") "…" else if (clan.open) "KATIL  ▶" else "KATILIM İSTEĞİ GÖNDER"
                    // The button is disabled while any action is busy, not just this clan's join,
                    // and also when members has reached maxMembers. A full clan still shows its
                    // join label, but the button cannot be pressed.
                    GradientButton(
                        btnText,
                        Modifier.fillMaxWidth(),
                        K.goldBrush,
                        enabled = ui.busy == null && clan.members < clan.maxMembers,
                        height = 40.dp,
                        onClick = { vm.join(clan.id) },
                    )
                }
            }
        }
    }
}
