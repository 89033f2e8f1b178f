package com.valtavex.ui.game

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.CardType
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

// Dialog listing every card type with the owned count; owned cards can be used, the rest are dimmed.
@Composable
private fun CardsSheet(types: List<CardType>, have: Map<String, Int>, onUse: (String) -> Unit, onDismiss: () -> Unit) {
    val surface = K.surface
    // With no confirm button, only İptal or an outside tap closes the dialog; choosing a card does
    // not close it here.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("İptal", color = K.muted) } },
        title = { Text("📚 Kart Koleksiyonun") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Also true when types is empty, so the hint then shows with no rows under it; an
                // id missing from have counts as zero.
                if (types.all { (have[it.id] ?: 0) == 0 }) {
                    Text(
                        "Hiç kartın yok. Her gün ücretsiz bir kart al, kelime çözerken düşen kartları topla ya da altınla paket aç (Ana sayfa › Kartlar).",
                        color = K.muted,
                        fontSize = 13.sp,
                    )
                }
                types.forEach { t ->
                    val n = have[t.id] ?: 0
                    // Alpha comes after background, so an unowned row dims its background too, not
                    // just its text.
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.bg2)
                            .alpha(if (n > 0) 1f else 0.45f)
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(t.emoji, fontSize = 24.sp)
                        Spacer(Modifier.width(10.dp))
                        // Weight gives the text all leftover width, keeping the 110dp button at
                        // the right edge.
                        Column(Modifier.weight(1f)) {
                            Text(t.name, color = K.text, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                            Text(t.desc, color = K.muted, fontSize = 11.sp)
                        }
                        // Only owned types get the button, so onUse is never called here for a
                        // count of zero; three owned reads "KULLAN ×3".
                        if (n > 0) {
                            GradientButton(
                                "KULLAN ×$n", onClick = { onUse(t.id) },
                                brush = K.goldBrush,
                                modifier = Modifier.width(110.dp), height = 36.dp,
                            )
                        } else Pill("0", K.muted)
                    }
                }
            }
        },
        containerColor = surface,
    )
}
