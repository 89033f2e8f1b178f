/*
 * Shows one of three views in the daily streak popup, chosen by the got flag, the claim result and
 * the streak's claimedToday flag. After a claim, the reward view shows the gold, any jokers and
 * any milestone bonus, and its button clears the claim in the view model before closing. If
 * today's reward was already taken, an acknowledgement view only closes the popup. Otherwise a
 * claim button shows today's gold and asks the view model to claim. That button reads the shared
 * UI state's claiming flag to change its label and disable itself while a claim is running.
 */
package com.valtavex.ui.progression

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Streak
import com.valtavex.core.model.StreakClaim
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.leaderboard.jokerEmoji
import com.valtavex.ui.theme.K

internal class StreakClaimContent(
    private val claim: StreakClaim?,
    private val streak: Streak,
    private val vm: ProgressionViewModel,
    private val onDismiss: () -> Unit,
    private val uiState: State<ProgUi>
) {
    // Shows the just-claimed reward, the "already claimed today" note, or the claim button.
    @Composable
    operator fun invoke(scope: AnimatedContentScope, got: Boolean) {
        // This check comes before claimedToday, so the reward view wins when both hold; got with a
        // null claim falls through.
        if (got && claim != null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                val gold = claim.reward.gold
                // With jokers {A:2, B:1} the suffix is "  +" then each joker's emoji, ×2 and ×1,
                // joined by a space; an empty map adds nothing.
                val s = if (claim.reward.jokers.isNotEmpty())
                    "  +" + claim.reward.jokers.entries
                        .joinToString(" ") {
                            "${jokerEmoji(it.key)}\u00D7${it.value}"
                        } else ""
                Text(
                    "+$gold \uD83E\uDE99$s",
                    color = K.gold,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black
                )
                claim.milestone?.let { milestone ->
                    Text(
                        "\uD83C\uDFC5 Kilometre ta\u015F\u0131 bonusu: +${milestone.gold} \uD83E\uDE99",
                        color = K.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.height(10.dp))
                GradientButton(
                    "HAR\u0130KA!",
                    Modifier.fillMaxWidth(),
                    brush = K.greenBrush
                ) {
                    // The claim is cleared in the view model first, then onDismiss closes the
                    // popup.
                    vm.dismissClaim()
                    onDismiss()
                }
            }
        } else if (streak.claimedToday) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "Bug\u00FCnk\u00FC \u00F6d\u00FCl\u00FCn\u00FC ald\u0131n \u2705  Yar\u0131n tekrar gel!",
                    color = K.muted,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(10.dp))
                GradientButton("TAMAM", Modifier.fillMaxWidth()) {
                    onDismiss()
                }
            }
        } else {
            // getOrNull keeps an out-of-range todayIndex from throwing: with 7 rewards and index
            // 7, r is null and the label shows +0.
            val r = streak.rewards.getOrNull(streak.todayIndex)
            // While claiming is true the label becomes an ellipsis and the button is disabled, so
            // a second claim cannot start.
            GradientButton(
                if (uiState.value.claiming) "\u2026" else "\u00D6D\u00DCL\u00DC AL  +${r?.gold ?: 0} \uD83E\uDE99",
                Modifier.fillMaxWidth(),
                brush = K.goldBrush,
                enabled = !uiState.value.claiming
            ) {
                // This only starts the claim; the reward view appears when a later call passes got
                // true with a non-null claim.
                vm.claimStreak()
            }
        }
    }
}
