/*
 * Draws the VIP header card as one lazy-list item. It reads membership from view, the gift amount
 * from benefits, and live prices and the busy flag from uiState. The background is a gradient
 * whose middle color's alpha follows an endless animation. An active member sees an end date, a
 * countdown and, when a gift exists, a claim button wired to ClaimVipAction. Anyone else sees the
 * monthly price and a buy button wired to BuyVipAction.
 */
package com.valtavex.ui.social

import android.app.Activity
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.VipBenefits
import com.valtavex.core.model.VipView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.growth.countdown
import com.valtavex.ui.theme.K

// The header card of the VIP screen list: status, price and the buy or daily-gift button.
internal class VipCardItem(
    val view: VipView,
    val benefits: VipBenefits,
    val uiState: State<SocialUi>,
    val vm: SocialViewModel,
    val activity: Activity?
) {
    /**
     * As an extension on LazyItemScope, this can only be called inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Purple/amber gradient with a slow shimmer on the middle color
        val t = rememberInfiniteTransition(label = "vip")
        // Because of RepeatMode.Reverse, glow goes from 0 to 1 over 2200 ms, then back again,
        // forever.
        val glow by t.animateFloat(
            0f, 1f,
            infiniteRepeatable(tween(2200), RepeatMode.Reverse),
            label = "a"
        )
        // Only the middle stop's alpha varies: 0.6 + 0.4 * glow gives 0.6 at glow 0, 0.8 at 0.5
        // and full opacity at 1.
        val brush = Brush.linearGradient(
            listOf(
                Color(0xFF7C3AED),
                Color(0xFFF59E0B).copy(alpha = 0.6f + 0.4f * glow),
                Color(0xFF7C3AED)
            )
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(26.dp))
                .background(brush)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text("👑", fontSize = 56.sp)
            Text(
                if (view.active) "VIP ÜYESİN" else "VIP OL",
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.Black
            )
            val sub = if (view.active) {
                // Shows only the first ten characters of until, or "-" when it is null.
                val until = view.until?.take(10) ?: "-"
                val left = countdown(view.until)
                "Bitiş: $until · $left kaldı"
            } else {
                // A price in uiState.prices for this sku wins. Otherwise view.price is shown with
                // two decimals in the default locale, e.g. 49.9 becomes 49.90 with that locale's
                // separator.
                val price = uiState.value.prices[view.sku] ?: "%.2f ₺".format(view.price)
                "Aylık $price · istediğin zaman iptal"
            }
            Text(sub, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
            Spacer(Modifier.height(14.dp))

            if (view.active) {
                // When dailyGold is zero or less, an active member gets no button at all.
                if (benefits.dailyGold > 0) {
                    // dailyClaimable sets both the label and enabled, so once the gift is taken
                    // the button stays visible but cannot be pressed.
                    GradientButton(
                        if (view.dailyClaimable) "GÜNLÜK ${benefits.dailyGold.toString()} ALTINI AL  🪙"
                        else "BUGÜNKÜ HEDİYE ALINDI ✅",
                        modifier = Modifier.fillMaxWidth(),
                        brush = K.goldBrush,
                        enabled = view.dailyClaimable,
                        onClick = ClaimVipAction(vm)
                    )
                }
            } else {
                val live = uiState.value
                // Only while busy is "iap" is the label an ellipsis; any other busy value still
                // shows the price.
                val cta = if (live.busy == "iap") {
                    "…"
                } else {
                    val price = live.prices[view.sku] ?: "%.2f ₺".format(view.price)
                    "VIP ÜYE OL  ·  $price/ay"
                }
                // Disabled whenever busy is non-null, not only during "iap"; a click with no
                // Activity does nothing.
                GradientButton(
                    cta,
                    modifier = Modifier.fillMaxWidth(),
                    brush = K.goldBrush,
                    enabled = uiState.value.busy == null,
                    onClick = BuyVipAction(activity, vm)
                )
            }
        }
    }
}
