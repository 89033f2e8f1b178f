/*
 * Weekly event screen. It asks the shared CommunityViewModel to load the event once and renders
 * `ui.event`, which stays null until loaded. A loaded event with no event info, or one that is
 * disabled, shows an empty notice. Otherwise a single lazy list holds the event card, the
 * milestone items from EventMilestones and a ranked list of top players. Playing the event's
 * category is passed up through onPlayCategory, which does nothing by default.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

/**
 * The weekly event: its card (play its category), the milestones to claim and the top players.
 */
@Composable
fun EventScreen(
    onBack: () -> Unit,
    onPlayCategory: (String) -> Unit = {},
    vm: CommunityViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { vm.loadEvent() }
    val ev = ui.event
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Haftalık Etkinlik", onBack)
            val info = ev?.event
            // The order of the branches matters: a null state means still loading, so it is
            // checked before the missing-or-disabled case.
            when {
                ev == null -> Loading()
                info == null || !ev.enabled -> EmptyBox("🎪", "Şu an süren bir etkinlik yok")
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The card receives both the event info and the whole state, plus the category
                    // callback for its play action.
                    item { EventCardContent(info, ev, onPlayCategory) }
                    item { Text("🎁 Ödül basamakları", color = K.text, fontWeight = FontWeight.ExtraBold) }
                    // EventMilestones adds its items straight into this list scope and receives
                    // the view model, so claims go through it.
                    EventMilestones(ev, vm, ev.milestones)
                    if (ev.top.isNotEmpty()) item { Text("🏆 En iyiler", color = K.text, fontWeight = FontWeight.ExtraBold) }
                    // Rank comes from the position in `top`, so the order received is the ranking
                    // shown. User ids key the rows and must be unique.
                    itemsIndexed(ev.top, key = { _, t -> t.userId }) { i, t ->
                        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(K.surface).padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            // The fixed width keeps names aligned across ranks such as "#1" and
                            // "#10".
                            Text("#${i + 1}", color = K.muted, fontWeight = FontWeight.Black, modifier = Modifier.width(40.dp))
                            Avatar(t.username, 30.dp, avatarId = t.avatar, frameId = t.frame)
                            Spacer(Modifier.width(8.dp))
                            Text(t.username, color = K.text, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            // `progress` is shown as a count of words.
                            Text("${t.progress} kelime", color = K.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
        // Confetti and toast are drawn after the column, so they appear above the list.
        if (ui.celebrate > 0) ConfettiBurst(ui.celebrate, Modifier.matchParentSize(), true)
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}
