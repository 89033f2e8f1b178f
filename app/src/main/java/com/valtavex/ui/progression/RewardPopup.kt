/*
 * Shows a modal dialog that announces a streak reward. It stacks a gift emoji, the given title, a
 * gold line built from the reward's gold and joker counts, and a confirm button. Both ways of
 * closing go through one dismiss wrapper made from onDismiss, so a tap outside, a back press and
 * the button all end the same way.
 */
package com.valtavex.ui.progression

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.window.Dialog
import com.valtavex.core.model.StreakReward
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

/** A reward window: the title, the gold and jokers granted, and a button that closes it. */
@Composable
fun RewardPopup(title: String, reward: StreakReward, onDismiss: () -> Unit) {
    // This wrapper is created here and shared by the dialog's dismiss request and the button
    // below, so changing how the popup closes belongs in RewardPopupDismiss rather than at either
    // call site.
    val dismiss = RewardPopupDismiss(onDismiss)
    Dialog(onDismissRequest = { dismiss() }) {
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(K.surface).padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text("🎁", fontSize = 56.sp)
            Text(title, color = K.text, fontSize = 20.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            // Only reward.gold and reward.jokers are read from StreakReward, and rewardText turns
            // them into the single line shown.
            Text(rewardText(reward.gold, reward.jokers), color = K.gold, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(16.dp))
            GradientButton("HARİKA!", Modifier.fillMaxWidth(), K.greenBrush) { dismiss() }
        }
    }
}
