package com.valtavex.ui.growth

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtavex.core.model.SeasonReward
import com.valtavex.core.model.SeasonTier
import com.valtavex.ui.theme.K

// Lays out the tier badge and the free and premium reward cells for one tier.
@Composable
private fun TierRow(
    t: SeasonTier,
    hasPremium: Boolean,
    busy: Boolean,
    onClaim: (String) -> Unit,
) {
    val hi = t.unlocked
    // The gold border marks a tier that is unlocked and still has a claimable reward: an unclaimed
    // free reward, or an unclaimed premium reward when the player has premium. Otherwise the line
    // color is used.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(if (hi) K.surface else K.surface.copy(alpha = 0.5f))
            .border(1.dp, if (hi && (
                    (t.free != null && !t.freeClaimed) || (hasPremium && t.premium != null && !t.premiumClaimed)
                )) K.gold else K.line, RoundedCornerShape(16.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Locked tiers get a two-stop gradient of one color, a flat fill, so both branches pass a
        // Brush.
        Box(
            Modifier.size(46.dp).clip(CircleShape)
                .background(if (hi) K.primaryBrush else Brush.linearGradient(listOf(K.bg2, K.bg2))),
            contentAlignment = Alignment.Center,
        ) { Text("${t.tier}", color = if (hi) Color.White else K.muted, fontWeight = FontWeight.Black) }
        Spacer(Modifier.width(8.dp))
        // The free reward is never locked. Both cells take equal weight and split the width left
        // after the badge.
        RewardCell(
            r = t.free, claimed = t.freeClaimed, unlocked = hi, locked = false, busy = busy,
            modifier = Modifier.weight(1f), onClaim = { onClaim("free") },
        )
        Spacer(Modifier.width(6.dp))
        // The premium cell shows as locked whenever the player lacks premium, regardless of tier
        // state. Its claim is reported as "premium".
        RewardCell(
            r = t.premium, claimed = t.premiumClaimed, unlocked = hi, locked = !hasPremium, busy = busy,
            modifier = Modifier.weight(1f), premium = true, onClaim = { onClaim("premium") },
        )
    }
}
