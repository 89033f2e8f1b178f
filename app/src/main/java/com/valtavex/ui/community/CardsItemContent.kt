/*
 * Draws one lazy-list item: a gradient card with explanatory text, a daily-card button and, only
 * when the view offers a pack, a pack purchase button. Labels and enabled states come from the
 * CardsView passed in and from the shared busy value in the UI state. Clicks reach the view model
 * through CardsDailyCardAction and CardsBuyPackAction. Any non-null busy value disables both
 * buttons, and the button whose tag matches busy shows an ellipsis.
 */
package com.valtavex.ui.community

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.CardsView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

/**
 * The LazyItemScope parameter is unused; uiState is read through its value inside the composable,
 * so changes to it recompose this item.
 */
internal class CardsItemContent(private val `view`: CardsView, private val uiState: State<CommunityUi>, private val vm: CommunityViewModel) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column(modifier = Modifier
              .fillMaxWidth()
              .clip(RoundedCornerShape(22.dp))
              .background(brush = Brush.linearGradient(listOf(Color(0xFF0EA5E9), Color(0xFF1E3A8A))))
              .padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text(text = "\ud83c\udccf Kartlar jokerlerden farkl\u0131",
              color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black)
          // The drop chance is interpolated after a literal percent sign, so a dropChancePercent
          // of 15 renders as %15.
          Text(modifier = Modifier.padding(top = 4.dp), text = "Oyun i\u00e7inde \ud83c\udccf Kart butonuyla kullan: ilk/son harf, sesli harfler, rastgele harf\u2026 " +
              "Her g\u00fcn 1 \u00fccretsiz kart, kelime \u00e7\u00f6z\u00fcnce %${`view`.dropChancePercent} d\u00fc\u015fme \u015fans\u0131.",
              color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
          Spacer(modifier = Modifier.height(12.dp))
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // busy names the running action; "daily" or "pack" swaps that button's label for an
            // ellipsis.
            val busy = uiState.value.busy
            // Enabled only when the daily card is available and no action is busy.
            GradientButton(text = if (busy == "daily") "\u2026" else if (`view`.dailyAvailable) "G\u00dcNL\u00dcK KART AL \ud83c\udf81" else "BUG\u00dcN ALINDI \u2705", brush = K.goldBrush, enabled = `view`.dailyAvailable && uiState.value.busy == null, modifier = Modifier.weight(1f), height = 42.dp, onClick = CardsDailyCardAction(vm))
            `view`.pack?.let { pack ->
              GradientButton(text = if (busy == "pack") "\u2026" else "${pack.size}'L\u0130 PAKET \u00b7 ${pack.priceGold} \ud83e\ude99",
                  brush = K.primaryBrush, enabled = uiState.value.busy == null, modifier = Modifier.weight(1f), height = 42.dp, onClick = CardsBuyPackAction(vm))
            }
          }
        }
    }
}
