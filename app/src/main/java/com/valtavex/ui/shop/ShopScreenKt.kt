package com.valtavex.ui.shop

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.ShopItem
import com.valtavex.ui.components.Coin
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

// In-app purchase card: one shop item with its emoji, title, gold amount, bonus, jokers,
// price button and optional badge.
@Composable
private fun IapCard(
    item: ShopItem,
    playPrice: String?,
    busy: Boolean,
    comingSoon: Boolean,
    onBuy: () -> Unit,
) {
    // Only "bundle" uses the pink accent and the primary brush; every other kind is gold.
    val accent = when (item.kind) { "bundle" -> K.pink; else -> K.gold }
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(K.surface)
            .border(
                1.dp,
                if (item.badge != null) accent.copy(alpha = 0.7f) else K.line,
                RoundedCornerShape(20.dp),
            ),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(accent.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) { Text(item.emoji, fontSize = 30.sp) }
            Spacer(Modifier.width(12.dp))
            // The weight lets this column take the leftover width, so the price column keeps its
            // size.
            Column(Modifier.weight(1f)) {
                Text(item.title, color = K.text, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Coin(14.dp)
                    Spacer(Modifier.width(4.dp))
                    // The thousands separator follows the default locale, e.g. 12500 becomes
                    // "12,500".
                    Text(
                        "%,d".format(item.gold),
                        color = K.gold, fontSize = 15.sp, fontWeight = FontWeight.Black,
                    )
                    if (item.bonus > 0) {
                        Text(
                            "  +%,d bonus".format(item.bonus),
                            color = K.green, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        )
                    }
                }
                if (item.jokers.isNotEmpty()) {
                    Text(
                        item.jokers.entries.joinToString("  ") { (key, n) ->
                            iapJokerLabel(key) + " " + n
                        },
                        color = K.muted, fontSize = 12.sp,
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            Column(horizontalAlignment = Alignment.End) {
                // A non-blank store price always wins. Otherwise the local price is shown with two
                // decimals, e.g. 29.9 becomes "₺29.90". A price of zero or less gives an empty
                // string, so the button falls back to "SATIN AL".
                val price = playPrice?.takeIf { it.isNotBlank() }
                    ?: if (item.price > 0) "₺" + "%.2f".format(item.price) else ""
                // The label is chosen in this order: busy, then sold out, then price. A
                // coming-soon item still shows its price but stays disabled.
                GradientButton(
                    text = if (busy) "…" else if (item.soldOut) "ALINDI" else price.ifBlank { "SATIN AL" },
                    modifier = Modifier.width(110.dp),
                    brush = if (item.kind == "bundle") K.primaryBrush else K.goldBrush,
                    enabled = !busy && !item.soldOut && !comingSoon,
                    height = 40.dp,
                    onClick = onBuy,
                )
                // This hint appears only when no store price is available, so the shown price is
                // the local fallback or empty.
                if (playPrice.isNullOrBlank() && !comingSoon) {
                    Text("Play fiyatı", color = K.muted, fontSize = 9.sp)
                }
            }
        }
        // The badge is declared after the row, so it draws on top of it in the top-end corner.
        item.badge?.let { badge ->
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
                    .clip(RoundedCornerShape(50))
                    .background(accent)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) { Text(badge, color = K.bg, fontSize = 9.sp, fontWeight = FontWeight.Black) }
        }
    }
}
