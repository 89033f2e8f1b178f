/*
 * Draws the season pass header card shown as a lazy list item. It shows the season name, a
 * countdown or an ended notice, the player's rank, the current tier, points, an animated progress
 * bar and a premium purchase area. Season figures come from the SeasonView argument, while the
 * price text and the busy flag are read from the GrowthUi state on each recomposition. Tapping the
 * purchase button passes the Activity to the view model's buyPremium and does nothing when the
 * activity is null.
 */
package com.valtavex.ui.growth

import android.app.Activity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.SeasonView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

@Composable
internal fun LazyItemScope.SeasonPassHeader(
    s: SeasonView,
    state: State<GrowthUi>,
    activity: Activity?,
    vm: GrowthViewModel,
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(Brush.linearGradient(listOf(Color(0xFF7C3AED), Color(0xFF312E81))))
            .padding(18.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🎟️", fontSize = 34.sp)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(s.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                // Once the season has ended, countdown is not called and the ended text is shown
                // instead.
                Text(
                    if (s.ended) "Sezon sona erdi" else "⏳ ${countdown(s.endsAt)} kaldı",
                    color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                )
            }
            Pill("#${s.rank}", K.gold)
        }
        Spacer(Modifier.height(14.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("KADEME ${s.tier}", color = K.gold, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(8.dp))
            Text("/ ${s.maxTier}", color = Color.White.copy(alpha = 0.7f))
            Spacer(Modifier.weight(1f))
            Text("${s.points} puan", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        // Progress within the current tier; full once the last tier is reached
        val prog = if (s.tier >= s.maxTier) 1f else
            ((s.points - s.tier * s.tierPoints).toFloat() / s.tierPoints).coerceIn(0f, 1f)
        // For example, with tierPoints 100, tier 3 and points 350, prog is (350 - 300) / 100 =
        // 0.5, and points below 300 give a negative ratio that is clamped to 0. pa eases from its
        // previous value to the new target over 900 ms, so the bar slides when the points change.
        val pa by animateFloatAsState(prog, tween(900), label = "sp")
        Spacer(Modifier.height(6.dp))
        // The dark track is the full width, and the gold box inside it fills the fraction pa of
        // that width.
        Box(Modifier.fillMaxWidth().height(12.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.3f))) {
            Box(Modifier.fillMaxWidth(pa).fillMaxHeight().clip(CircleShape).background(K.goldBrush))
        }
        Text(
            if (s.tier >= s.maxTier) "Tüm kademeler tamamlandı! 🏆"
            else "Sonraki kademeye ${s.nextTierIn} puan",
            color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp,
            modifier = Modifier.padding(top = 4.dp),
        )
        // The purchase area appears only while the pass is not owned and the season is still
        // running. An owned pass shows the active pill even after the season ends, and an ended
        // season without premium shows neither.
        if (!s.premium && !s.ended) {
            Spacer(Modifier.height(12.dp))
            // The price text tries three sources in order: the loaded store price for premiumSku,
            // then the gold price when it is positive, then premiumPrice with two decimals and the
            // lira sign. For example, with no store entry, gold price 0 and premiumPrice 49.9, the
            // text is 49.90 with the lira sign.
            val price = state.value.prices[s.premiumSku]
                ?: if (s.premiumGoldPrice > 0) "${s.premiumGoldPrice} 🪙" else "%.2f ₺".format(s.premiumPrice)
            // The label becomes an ellipsis only while busy is "iap", but any non-null busy value
            // disables the button.
            GradientButton(
                if (state.value.busy == "iap") "…" else "PREMIUM GEÇİT  ·  $price",
                brush = K.goldBrush,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.value.busy == null,
            ) { activity?.let { vm.buyPremium(it) } }
            // Adds the premium gold of every tier and counts tiers that have no premium reward as
            // 0.
            val extraCoins = s.tiers.sumOf { t -> t.premium?.gold ?: 0 }
            Text(
                "Premium ile 30 kademede $extraCoins ekstra altın, jokerler, özel çerçeve, tema ve unvan.",
                color = Color.White.copy(alpha = 0.75f), fontSize = 11.sp,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                textAlign = TextAlign.Center,
            )
        } else if (s.premium) {
            Spacer(Modifier.height(10.dp))
            Pill("✨ PREMIUM GEÇİT AKTİF", K.gold)
        }
    }
}
