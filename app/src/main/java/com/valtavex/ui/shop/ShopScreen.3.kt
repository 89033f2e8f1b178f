package com.valtavex.ui.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import com.valtavex.core.model.JokerDef
import com.valtavex.ui.components.Coin
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.theme.K

@Composable
private fun JokerCard(
    j: JokerDef, owned: Int, gold: Long, buying: String?,
    onBuy: (Int) -> Unit,
) {
    // Any type other than HINT or CLEAN, including unrecognised ones, gets the plus icon and
    // green.
    val (emoji, color) = when (j.type) {
        "HINT" -> "💡" to K.yellow
        "CLEAN" -> "🧹" to K.accent
        else -> "➕" to K.green
    }
    KCard(Modifier.fillMaxWidth(), borderColor = color.copy(alpha = 0.4f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(color.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) { Text(emoji, fontSize = 28.sp) }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(j.name, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
                Text(j.description, color = K.muted, fontSize = 12.sp)
                Text("Sende: $owned", color = color, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The cost is the unit price times the quantity, with no bulk discount.
            listOf(1, 5, 10).forEach { q ->
                val cost = j.price * q
                // A tier is enabled only when gold covers its cost and no purchase is in flight,
                // so a pending buy disables every tier on the card. For example, with price 50 and
                // gold 300, the 1x (50) and 5x (250) tiers are enabled and the 10x (500) tier is
                // not.
                val can = gold >= cost && buying == null
                Column(
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (can) K.bg2 else K.bg2.copy(alpha = 0.4f))
                        .padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("${q}x", color = K.text, fontWeight = FontWeight.Black)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Coin(14.dp); Spacer(Modifier.width(4.dp))
                        // The cost turns red whenever the tier is disabled, including while
                        // another purchase is pending and the gold would suffice.
                        Text("$cost", color = if (can) K.gold else K.red,
                            fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.height(6.dp))
                    // onBuy receives the quantity, not the cost.
                    GradientButton("AL", Modifier.fillMaxWidth(),
                        brush = if (q == 10) K.goldBrush else K.primaryBrush,
                        enabled = can, height = 34.dp) { onBuy(q) }
                }
            }
        }
    }
}
