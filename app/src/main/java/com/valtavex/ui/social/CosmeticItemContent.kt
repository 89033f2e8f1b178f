/*
 * Draws one entry of the cosmetics list as a bordered row: a 46dp preview picked by `kind`, a name
 * and status column, and an action on the right. The item's flags drive the styling. Equipped
 * items get a gold border, and locked ones are drawn at 60% opacity. For "frame" items with
 * colours, the first colour is appended again so the sweep gradient closes without a seam: [A, B]
 * is drawn as A, B, A. The row reads the shared `uiState` to find out whether a purchase for this
 * item is in progress.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.CosItem
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

// Row content for one cosmetic item inside the cosmetics list.
@Composable
internal fun LazyItemScope.CosmeticItemContent(
    items: List<CosItem>,
    index: Int,
    kind: String,
    vm: SocialViewModel,
    uiState: State<SocialUi>,
) {
        // `index` must be within `items`, or this lookup throws.
        val item = items[index]
        val it = item
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(K.surface)
                    .border(
                        1.dp,
                        if (it.equipped) K.gold else K.line,
                        RoundedCornerShape(16.dp),
                    )
                    .alpha(if (it.locked) 0.6f else 1f)
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Önizleme
                when (kind) {
                    "avatar" -> Box(
                        Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(K.bg2),
                        contentAlignment = Alignment.Center,
                    ) { Text(it.emoji ?: "🙂", fontSize = 26.sp) }

                    "frame" -> Box(
                        Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .then(
                                if (it.colors.isNotEmpty()) Modifier.border(
                                    4.dp,
                                    Brush.sweepGradient(it.colors.map { c -> hexColor(c) } + hexColor(it.colors.first())),
                                    CircleShape,
                                ) else Modifier.border(1.dp, K.line, CircleShape),
                            ),
                    )

                    else -> Box(
                        Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(K.bg2),
                        contentAlignment = Alignment.Center,
                    ) { Text("🏷️", fontSize = 22.sp) }
                }
                Spacer(Modifier.width(12.dp))
                // With weight 1f, the text column takes whatever width is left after the 46dp
                // preview, the 12dp spacer and the action on the right.
                Column(Modifier.weight(1f)) {
                    Text(it.name, color = K.text, fontWeight = FontWeight.ExtraBold)
                    // The branch order decides the status line. Ownership is checked before
                    // `locked`, so an item that is both owned and locked reads as owned. The final
                    // branch is reached only for items that are not owned, not locked and
                    // unlockable.
                    val status = when {
                        it.owned && it.equipped -> "Kullanılıyor"
                        it.owned -> "Sahipsin"
                        it.locked -> "🔒 ${it.unlockText}"
                        // Items that are not unlockable show their gold price, or the free label
                        // when `priceGold` is 0 or less.
                        !it.unlockable -> if (it.priceGold > 0) "${it.priceGold} 🪙" else "Ücretsiz"
                        else -> "✅ Kilidi açıldı: ${it.unlockText}"
                    }
                    // The status text is gold only for the equipped item, which matches its gold
                    // border.
                    Text(status, color = if (it.equipped) K.gold else K.muted, fontSize = 11.sp)
                }
                // The busy key is "kind:id"; for example, kind "frame" with id 7 gives "frame:7".
                // Only the row whose key matches disables its buy button and shows the ellipsis.
                val busy = uiState.value.busy == "$kind:${it.id}"
                // `equipped` is tested first, so an owned and equipped item gets the pill instead
                // of the equip button.
                when {
                    it.equipped -> Pill("✓ AKTİF", K.gold)
                    // The equip button has no busy or disabled state, so it stays clickable while
                    // its action runs.
                    it.owned -> GradientButton(
                        "KULLAN",
                        modifier = Modifier.width(96.dp),
                        brush = K.primaryBrush,
                        height = 36.dp,
                        onClick = EquipCosmeticAction(vm, kind, it),
                    )
                    // A locked item that is neither equipped nor owned shows no action, and the
                    // weighted column widens to fill that space.
                    it.locked -> {}
                    else -> GradientButton(
                        if (busy) "…" else if (it.priceGold > 0) "${it.priceGold} 🪙" else "AÇ",
                        modifier = Modifier.width(96.dp),
                        brush = K.goldBrush,
                        enabled = !busy,
                        height = 36.dp,
                        onClick = BuyCosmeticAction(vm, kind, it),
                    )
                }
            }
}
