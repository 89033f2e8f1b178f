/*
 * Draws one limited-time offer card and holds no state of its own; the caller supplies the offer,
 * an optional store price string and the buy callback. The left column stacks the title, an
 * optional discount pill, the description, a reward summary and a countdown. The right column
 * shows an optional struck-through old price above the buy button. Each optional piece is dropped
 * when its value is empty, zero or null.
 */
package com.valtavex.ui.social

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Offer
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.growth.countdown
import com.valtavex.ui.theme.K

/** Sınırlı süreli teklif kartı; fiyat Play'den gelir, yoksa sunucu fiyatı gösterilir. */
@Composable
fun OfferBanner(offer: Offer, playPrice: String?, onBuy: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(K.surface)
            .border(1.dp, K.gold.copy(alpha = 0.7f), RoundedCornerShape(20.dp)).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(offer.emoji, fontSize = 34.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long title shrink to leave room for the discount
                // pill, but a short title does not stretch.
                Text(offer.title, color = K.text, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f, fill = false))
                // The pill appears only for a positive discount; a value of 25 renders as "-%25".
                if (offer.discountPercent > 0) { Spacer(Modifier.width(6.dp)); Pill("-%${offer.discountPercent}", K.red) }
            }
            if (offer.desc.isNotBlank()) Text(offer.desc, color = K.muted, fontSize = 12.sp)
            // listOfNotNull drops missing pieces, so gold 500 with jokers {hint=2} gives "500 🪙 +
            // hint×2", and gold 0 with no jokers gives an empty list.
            val parts = listOfNotNull(
                if (offer.gold > 0) "${offer.gold} 🪙" else null,
                offer.jokers.entries.takeIf { it.isNotEmpty() }?.joinToString(" ") { (k, n) -> "$k×$n" },
            )
            // Nothing is shown when the offer carries neither gold nor jokers.
            if (parts.isNotEmpty()) Text(parts.joinToString(" + "), color = K.gold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // An offer without an expiry time gets no countdown line.
            offer.expiresAt?.let { Text("⏳ ${countdown(it)}", color = K.muted, fontSize = 11.sp) }
        }
        Spacer(Modifier.width(8.dp))
        Column(horizontalAlignment = Alignment.End) {
            // A null or zero old price shows no struck-through price.
            offer.oldPrice?.takeIf { it > 0.0 }?.let {
                // String.format uses the device's default locale, so 49.9 renders as "49.90 ₺" or
                // "49,90 ₺" depending on that locale.
                Text("%.2f ₺".format(it), color = K.muted, fontSize = 11.sp, textDecoration = TextDecoration.LineThrough)
            }
            // A blank or null store price falls back to the offer's own price. For example,
            // playPrice "" with price 19.99 shows "19.99 ₺" (or "19,99 ₺" in a comma locale).
            GradientButton(
                playPrice?.takeIf { it.isNotBlank() } ?: "%.2f ₺".format(offer.price),
                modifier = Modifier.width(104.dp),
                brush = K.goldBrush,
                height = 40.dp,
                onClick = onBuy,
            )
        }
    }
}
