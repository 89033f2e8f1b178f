package com.valtavex.ui.growth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.SeasonReward
import com.valtavex.ui.theme.K

@Composable
private fun RewardCell(
    r: SeasonReward?,
    claimed: Boolean,
    unlocked: Boolean,
    locked: Boolean,
    busy: Boolean,
    modifier: Modifier,
    premium: Boolean = false,
    onClaim: () -> Unit,
) {
    // busy is left out of canClaim, so while a claim is in flight the label stays green but the
    // click handler is dropped.
    val canClaim = r != null && unlocked && !claimed && !locked
    val bg = if (premium) K.gold else K.bg2
    Column(
        modifier
            .height(58.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bg.copy(alpha = if (r == null) { if (premium) 0.04f else 0.4f } else if (premium) 0.12f else 1f))
            .then(if (canClaim && !busy) Modifier.clickable { onClaim() } else Modifier)
            .padding(6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty slot shows only a dot; canClaim is false when r is null, so it never gets a
        // click handler.
        if (r == null) {
            Text("·", color = K.muted)
            return@Column
        }
        Text(
            rewardText(r),
            color = when {
                claimed -> K.muted
                premium -> K.gold
                else -> K.text
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        // Order matters: a claimed reward reads as taken even if it is also premium-locked or not
        // yet unlocked.
        Text(
            when {
                claimed -> "✅ alındı"
                locked -> "🔒 premium"
                !unlocked -> "🔒"
                else -> "AL ▶"
            },
            color = if (canClaim) K.green else K.muted,
            fontSize = 10.sp, fontWeight = FontWeight.Black,
        )
    }
}
