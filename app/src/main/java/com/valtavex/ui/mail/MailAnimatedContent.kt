/*
 * Renders the expanded body of one mail inside an animated visibility scope: its text, a row of
 * reward pills when the mail carries a reward, and a single action. That action either claims the
 * reward through the view model or collapses the mail by setting the model's expanded value to
 * null.
 */
package com.valtavex.ui.mail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.core.model.Mail
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Pill
import com.valtavex.ui.leaderboard.jokerEmoji
import com.valtavex.ui.theme.K

class MailAnimatedContent(private val mail: Mail, private val model: MailViewModel) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column {
        Spacer(Modifier.height(10.dp)); Text(mail.content, color=K.text, fontSize=14.sp)
        if (mail.hasReward) {
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement=Arrangement.spacedBy(8.dp), verticalAlignment=Alignment.Top) {
                // Gold and XP pills appear only for positive amounts, so a zero reward leaves no
                // empty pill.
                if (mail.rewardGold>0) Pill("🪙 ${mail.rewardGold} Altın", K.gold)
                if (mail.rewardXp>0) Pill("✨ ${mail.rewardXp} XP", K.accent)
                // Each joker entry gets its own pill, e.g. a joker mapped to 2 shows its emoji
                // followed by "×2".
                mail.rewardJokers.forEach { (k,v)-> Pill("${jokerEmoji(k)} ×$v", K.green) }
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment=Alignment.Top) {
            // The claim button shows only for an unclaimed reward; mails without a reward or
            // already claimed get the close button instead.
            if (mail.hasReward && !mail.claimed)
                GradientButton("TESLİM AL", modifier=Modifier.weight(1f), brush=K.goldBrush, height=44.dp) { model.claim(mail.id) }
            else TextButton({ model.expanded.value = null }) { Text("KAPAT", color=K.muted) }
        }
    }
    }
}
