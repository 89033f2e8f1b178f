package com.valtavex.ui.growth

import android.app.Activity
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.SeasonView
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun SeasonScreen(onBack: () -> Unit, onHistory: () -> Unit = {}, vm: GrowthViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    // This is null when the context is not an Activity, and it is passed to claim unchanged.
    val activity = LocalContext.current as? Activity
    // Keyed on Unit, so the season loads once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { vm.loadSeason() }
    val s = ui.season
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Sezon Geçidi", onBack, actions = {
                IconButton(onClick = onHistory) { Icon(Icons.Filled.EmojiEvents, "Geçmiş", tint = K.orange) }
            })
            when {
                // A null season means no data has loaded yet.
                s == null -> Loading()
                !s.enabled -> Box(Modifier.fillMaxSize(), Alignment.Center) { Text("Şu anda aktif sezon yok. Yakında!", color = K.muted) }
                else -> {
                    val listState = rememberLazyListState()
                    // Kademe değişince sıradaki alınmamış ödüle kaydır.
                    LaunchedEffect(s.tier) {
                        // Targets the first unclaimed reward's tier, or the current tier once
                        // everything is claimed. For example, if the first unclaimed reward is
                        // tier 5, the index is 4.
                        val cur = s.rewards.firstOrNull { !it.claimed }?.tier ?: s.tier
                        // Tiers count from 1 while list indices count from 0. The clamp keeps a
                        // tier of 0 or below from giving a negative index.
                        listState.animateScrollToItem((cur - 1).coerceAtLeast(0))
                    }
                    LazyColumn(state = listState,
                        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        item { SeasonHeader(s) }
                        item { Text("Gemler + Altın ödülü", color = K.muted, fontSize = 12.sp) }
                        // Rewards are claimed on the "season" track, using the tapped tier and
                        // track key.
                        item { SeasonRewardRail(s, onClaim = { tier, tk -> vm.claim("season", activity, tk, tier) }) }
                        item { Text("Kademe Otobüsü — kademeye göre gelişen sürüş (geçiş bildirimi iterken)",
                            color = K.muted, fontSize = 11.sp, lineHeight = 15.sp) }
                        item { BusRewardsPanel(s.tier) }
                        item { SeasonDriveFocus(s) }
                        item { TryAgainNoteCard() }
                    }
                }
            }
        }
        Overlays(vm, ui, this)
    }
}

@Composable
private fun SeasonHeader(s: SeasonView) {
    // Dividing as Double avoids integer division, so 1500 of 2000 gives 0.75 and shows as "75%".
    // The result is capped at 1 so overflow XP never passes a full bar.
    val pct = if (s.xpNeeded > 0) (s.xp.toDouble() / s.xpNeeded).toFloat().coerceAtMost(1f)
        else (s.tier / 100f).coerceAtMost(1f)
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.Bottom) {
            Text("Kademe ${s.tier}", color = K.ink, fontWeight = FontWeight.Black, fontSize = 26.sp)
            Text(" / ${s.tiers}", color = K.muted, fontSize = 14.sp, modifier = Modifier.padding(bottom = 4.dp))
        }
        val gecis = 2000
        Text("Sezon puanı: ${s.xp}/$gecis  •  ${(pct * 100).toInt()}% sonraki kademe", color = K.muted, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp)); XpProgressBar(pct)
    }
}

@Composable
private fun SeasonRewardRail(
    s: SeasonView,
    onClaim: (tier: Int, trackKey: String) -> Unit,
) {
    // Yatay ızgaranın kendi kaydırma durumu.
    val railState = rememberLazyListState()
    SeasonRewardsRail(rewards = s.rewards, tier = s.tier, listState = railState, onClaim = onClaim)
}

@Composable
private fun TryAgainNoteCard() {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = K.funded.copy(alpha = 0.5f), contentColor = K.ink) {
        Text("Artık merak ettiğin köprüden devam edip oraya varmayı deneyebilirsin.",
            color = K.ink, fontWeight = FontWeight.Bold, fontSize = 13.sp, lineHeight = 20.sp, modifier = Modifier.padding(14.dp))
    }
}
