/*
 * Renders a leaderboard screen where the user picks a daily, weekly or monthly period and sees
 * either the ranking or that period's reward tiers. LeaderboardScreen collects period, data,
 * error, loading and the current user from the view model as lifecycle-aware state. A period tab
 * calls vm.load with its key, and the top-bar toggle flips a local flag that chooses between the
 * ranking and rewardItems. The ranking rows are built by leaderboardLazyContent from the response,
 * the profile callback and the user state, while jokerEmoji labels the joker counts in reward
 * rows.
 */
package com.valtavex.ui.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.valtavex.core.model.LeaderboardResponse
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.EmptyBox
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun LeaderboardScreen(
    onBack: () -> Unit,
    onProfile: (Long) -> Unit = {},
    vm: LeaderboardViewModel = hiltViewModel(),
) {
    val period by vm.period.collectAsStateWithLifecycle()
    val data by vm.data.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    // The State object is kept as well as its delegated value because leaderboardLazyContent
    // receives the State itself, while `me` is read directly in the personal rank card.
    val meState = vm.users.user.collectAsStateWithLifecycle()
    val me by meState
    // The flag lives only in this composition, not in the view model, and plain remember resets it
    // to the ranking view after a configuration change.
    var showRewards by remember { mutableStateOf(false) }

    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar(title = "Sıralama", onBack = onBack, actions = {
                RewardsToggle(checked = showRewards, onCheckedChange = { showRewards = it })
            })
            Row(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(K.surface)
                    .padding(4.dp)
            ) {
                // The first value of each pair is the key sent to load and compared with
                // period. The second is only the visible label.
                listOf("daily" to "Günlük", "weekly" to "Haftalık", "monthly" to "Aylık").forEach { (k, label) ->
                    Box(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(11.dp))
                            .background(if (period == k) K.primary else Color.Transparent)
                            .clickable { vm.load(k) }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) { Text(label, color = if (period == k) Color.White else K.muted, fontWeight = FontWeight.Bold) }
                }
            }
            Spacer(Modifier.height(10.dp))
            val d = data
            val e = error
            val loading by vm.loading.collectAsStateWithLifecycle()
            // Order matters: an error wins over any held data, and its retry reloads whatever
            // period is currently selected.
            when {
                e != null -> ErrorBox(e) { vm.load(period) }
                // A spinner replaces held data only when it belongs to another period. For
                // example, after tapping "weekly" while daily data is shown, period is "weekly"
                // and d.periodType is "daily", so the stale list is hidden. A reload of the same
                // period keeps showing the existing data.
                d == null || (loading && d.periodType != period) -> Loading()
                else -> {
                    if (showRewards) {
                        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            rewardItems(d)
                        }
                        // This leaves the Screen content lambda, so the rank card and ranking list
                        // below are not composed while rewards are shown.
                        return@Screen
                    }

                    // d.me can be null, and every read below falls back to a placeholder.
                    val myRank = d.me
                    Row(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(K.primary.copy(alpha = 0.2f))
                            .border(1.dp, K.primary, RoundedCornerShape(14.dp))
                            .clickable { me?.id?.let(onProfile) }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A rank of 7 shows as "#7". A missing entry or missing rank shows a dash.
                        val myRankText = myRank?.rank?.let { "#$it" } ?: "—"
                        Text(myRankText, color = K.text, fontWeight = FontWeight.Black, modifier = Modifier.width(50.dp))
                        val myName = me?.username ?: "?"
                        Avatar(myName, 34.dp, avatarId = me?.avatar, frameId = me?.frame)
                        Spacer(Modifier.width(10.dp))
                        Text("Sen", fontWeight = FontWeight.Bold, color = K.text, modifier = Modifier.weight(1f))
                        Text("${myRank?.score ?: 0L} puan", color = K.accent, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.height(8.dp))
                    // The message appears above the list, but the LazyColumn is still composed
                    // with an empty items list.
                    if (d.items.isEmpty()) EmptyBox("🏁", "Bu dönemde henüz puan yok. İlk sen ol!")
                    LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        leaderboardLazyContent(d, onProfile, meState)
                    }
                }
            }
        }
    }
}

/**
 * Any type other than the three known keys gets the generic joker card emoji.
 */
fun jokerEmoji(t: String): String = when (t) {
    "HINT" -> "💡"
    "CLEAN" -> "🧹"
    "EXTRA" -> "➕"
    else -> "🃏"
}

/** The top-bar switch between the ranking and the period's rewards. */
@Composable
private fun RewardsToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // RoundedCornerShape(50) is a percentage, giving a pill shape. A tap reports the inverse of
    // the current value, and the caller owns the state.
    Box(
        Modifier
            .clip(RoundedCornerShape(50))
            .background(if (checked) K.gold else K.surface)
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) { Text("🎁 Ödüller", color = if (checked) Color.Black else K.text, fontWeight = FontWeight.Bold) }
}

/** The period's reward tiers: rank range, gold and jokers. */
private fun LazyListScope.rewardItems(d: LeaderboardResponse) {
    // With no tiers only this message item is added, since items over an empty list adds nothing.
    if (d.rewards.isEmpty()) item { EmptyBox("🎁", "Bu dönem için ödül yok") }
    items(d.rewards) { t ->
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(K.surface)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A single-rank tier such as from=1, to=1 reads "#1", while from=4, to=10 reads
            // "#4–10".
            Text(if (t.from == t.to) "#${t.from}" else "#${t.from}–${t.to}", color = K.text, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
            // Gold 500 with jokers {HINT=2} gives "500 🪙  💡×2". Joker entries appear in the map's
            // iteration order.
            Text("${t.gold} 🪙" + t.jokers.entries.joinToString("") { "  ${jokerEmoji(it.key)}×${it.value}" }, color = K.gold, fontWeight = FontWeight.Bold)
        }
    }
}
