/*
 * Shows a tabbed store of avatars, frames and titles backed by SocialViewModel. On entry it asks
 * the view model to load cosmetics. It then reads the shared ui state and the user's state. A
 * remembered tab index picks which cosmetics list and kind string are handed to
 * CosmeticsItemsContent. Until cosmetics arrive, only a loading indicator shows under the tab row.
 * The toast and confetti are drawn over the whole screen from the same ui state.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K
import com.valtavex.ui.theme.toColorOr

/** Kozmetik: avatarlar, çerçeveler ve ünvanlar; altınla al, kullan. */
@Composable
fun CosmeticsScreen(
    onBack: () -> Unit,
    onMarket: () -> Unit = {},
    onMission: () -> Unit = {},
    vm: SocialViewModel = hiltViewModel(),
) {
    // Both are State objects read through .value, so every read below recomposes the screen when
    // the view model or user flow emits, and collection pauses while the lifecycle is stopped.
    val ui = vm.ui.collectAsStateWithLifecycle()
    val user = vm.users.user.collectAsStateWithLifecycle()
    val tab = remember(CosmeticsTabState)
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadCosmetics() }
    Screen {
        Column(Modifier.fillMaxSize()) {
            // The trailing slot calls the lambda that CosmeticsGoldChip builds from the user
            // state, passing this scope explicitly as its argument.
            TopBar("Kozmetik", onBack) { CosmeticsGoldChip(user)(this) }
            Row(Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).padding(4.dp)) {
                // The position of each label is the tab index, and it must line up with the when
                // branches that pick the list below.
                listOf("Avatar", "Çerçeve", "Ünvan").forEachIndexed { i, t ->
                    Box(
                        Modifier.weight(1f).clip(RoundedCornerShape(11.dp)).background(if (tab.value == i) K.primary else Color.Transparent)
                            .clickable(onClick = CosmeticsTabAction(i, tab)).padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) { Text(t, color = if (tab.value == i) Color.White else K.muted, fontWeight = FontWeight.Bold, fontSize = 12.sp) }
                }
            }
            // A null cosmetics value means loading is not done, so the market and mission buttons
            // stay hidden until it arrives.
            val c = ui.value.cosmetics
            if (c == null) Loading()
            else {
                // Index 0 picks avatars and 1 picks frames; any other value, not just 2, falls to
                // titles, so a tab index out of range still shows a list.
                val (items, kind) = when (tab.value) { 0 -> c.avatars to "avatar"; 1 -> c.frames to "frame"; else -> c.titles to "title" }
                // weight(1f) gives the list the remaining height, so the button row below stays
                // pinned at the bottom instead of being pushed off screen.
                LazyColumn(
                    Modifier.weight(1f),
                    contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = CosmeticsItemsContent(items, kind, ui, vm),
                )
                // Gold comes from the market; locked items open through missions.
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                    TextButton(onClick = onMarket) { Text("🛒 Altın al", color = K.gold, fontWeight = FontWeight.Bold) }
                    TextButton(onClick = onMission) { Text("🎯 Görevler", color = K.accent, fontWeight = FontWeight.Bold) }
                }
            }
        }
        // align and matchParentSize come from the box scope that Screen's content provides, so
        // both overlays are layered over the column rather than placed inside it.
        ToastBubble(ui.value.toast, Modifier.align(Alignment.BottomCenter))
        // Confetti is only composed while the celebrate counter is positive.
        if (ui.value.celebrate > 0) ConfettiBurst(ui.value.celebrate, Modifier.matchParentSize())
    }
}

/** Sunucudan gelen "#RRGGBB" renk; okunamazsa çizgi rengi. */
internal fun hexColor(hex: String): Color = hex.toColorOr(K.line)
