/*
 * Shows the card collection from the shared CommunityViewModel. On entry it asks the view model to
 * load cards, then renders the collected `ui` state, whose `cards` field is null until loaded, so
 * a spinner shows until then. A single lazy list holds three parts in order: a header item built
 * from the view, one row per card type keyed by its id, and the recent drops, each matched to its
 * card type by id. When `got` is set, a dialog lists the newly won cards and is cleared through
 * `dismissGot`. The confetti and toast overlays are drawn last inside Screen, on top of the
 * column.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.CardType
import com.valtavex.core.util.Turkish
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

/**
 * Cards: the daily card and pack buttons, my collection, recent drops, and the revealed cards.
 */
@Composable
fun CardsScreen(onBack: () -> Unit, vm: CommunityViewModel = hiltViewModel()) {
    // The State object is kept whole and handed to the header item as well; `ui` is only this
    // composition's snapshot of it.
    val uiState = vm.ui.collectAsStateWithLifecycle()
    val ui = uiState.value
    val userState = vm.users.user.collectAsStateWithLifecycle()
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadCards() }
    val view = ui.cards
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Kartlar", onBack, actions = { CardsTopBarGoldChip(userState)(this) })
            // While no card data has arrived, the column shows only the loading indicator and
            // returns early, so nothing below ever runs with a null view.
            if (view == null) { Loading(); return@Column }
            val types = view.types
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { CardsItemContent(view, uiState, vm)(this) }
                // Type ids are the lazy-list keys, so they must be unique within `types`, because
                // Compose rejects duplicate keys in one list.
                items(types.size, key = { types[it].id }, contentType = CardsItemKeyAt(CardsNoContentType, types)) { i ->
                    CardRow(types[i])
                }
                // The heading appears only when there are recent drops; the items call below adds
                // nothing for an empty list.
                if (view.recent.isNotEmpty()) item { Text("Son kazanılanlar", color = K.text, fontWeight = FontWeight.Bold) }
                items(view.recent.size) { i ->
                    val e = view.recent[i]
                    // A drop whose card id matches no loaded type still shows. It falls back to a
                    // generic card emoji and to the raw card id, or to "?" when that is null too.
                    val t = types.firstOrNull { it.id == e.card }
                    Text("${t?.emoji ?: "🃏"} ${t?.name ?: e.card ?: "?"} · ${e.kind} · ${Turkish.relativeTime(e.createdAt)}", color = K.muted, fontSize = 12.sp)
                }
            }
        }
        // Tapping outside and pressing the confirm button both call dismissGot, so the dialog
        // disappears only once the view model clears `got`.
        ui.got?.let { got ->
            AlertDialog(
                onDismissRequest = { vm.dismissGot() },
                containerColor = K.surface,
                title = { Text("🎉 Yeni kartlar!", color = K.text, fontWeight = FontWeight.Black) },
                text = { Column(verticalArrangement = Arrangement.spacedBy(6.dp)) { got.forEach { CardRow(it) } } },
                confirmButton = { TextButton({ vm.dismissGot() }) { Text("HARİKA!", color = K.gold) } },
            )
        }
        // `celebrate` is passed as the burst's first argument; a value of zero or less draws no
        // confetti at all.
        if (ui.celebrate > 0) ConfettiBurst(ui.celebrate, Modifier.matchParentSize(), true)
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Draws one card type as a row: emoji, name, an optional description, and the owned quantity in a
 * pill. The pill is muted for rarity "common" and gold for any other rarity string, e.g. "×3" in
 * gold for a rare card.
 */
@Composable
private fun CardRow(t: CardType) {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(t.emoji, fontSize = 26.sp)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(t.name, color = K.text, fontWeight = FontWeight.Bold)
            if (t.desc.isNotBlank()) Text(t.desc, color = K.muted, fontSize = 11.sp)
        }
        Pill("×${t.quantity}", if (t.rarity == "common") K.muted else K.gold)
    }
}
