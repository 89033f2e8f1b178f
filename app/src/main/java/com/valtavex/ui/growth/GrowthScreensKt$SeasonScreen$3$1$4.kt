package com.valtavex.ui.growth

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.SeasonTier
import com.valtavex.core.model.SeasonView
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.theme.K

@Composable
private fun seasonHeaderItem(
    season: SeasonView,
    ui: State<GrowthUi>,
    activity: Activity,
    vm: GrowthViewModel,
) {
    // Season header card: title, description, tier progress bar and the premium purchase button.
    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(20.dp)),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1B2326)),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(
                season.name,
                color = K.gold,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
            )
            Text(
                season.description,
                color = K.muted,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(12.dp))
            // Progress is the current tier over the tier count; tier 5 of 20 gives 5f / 20 = 0.25.
            // The Int is converted to Float first, so the result is not truncated to 0.
            LinearProgressIndicator(
                ui.value.seasonTier.toFloat() / season.tierCount,
                Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .clip(RoundedCornerShape(10.dp)),
                color = K.gold,
                trackColor = K.Stroke,
            )
            Spacer(Modifier.height(12.dp))
            // Once premium is active the button is disabled and its label switches to the active
            // text, so it cannot be bought twice from here.
            Button(
                { vm.purchaseSeasonPremium(activity) },
                enabled = !ui.value.seasonPremium,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = K.gold,
                ),
            ) {
                Text(
                    if (ui.value.seasonPremium) "Premium Aktif" else season.premiumLabel,
                    color = Color.Black,
                    fontWeight = FontWeight.Black,
                )
            }
        }
    }
}

@Composable
private fun seasonFooterItem(season: SeasonView) {
    // This item is always added to the list but draws nothing when the footer is null.
    season.footer?.let {
        Text(
            it,
            Modifier.padding(16.dp),
            color = K.muted,
            fontSize = 12.sp,
        )
    }
}

@Composable
private fun seasonTierItem(
    t: SeasonTier,
    season: SeasonView,
    ui: State<GrowthUi>,
    vm: GrowthViewModel,
) {
    // A tier counts as reached once the current tier is at least its index, so every lower tier
    // stays reached too.
    val reached = ui.value.seasonTier >= t.index
    // The premium reward is open only when the season offers premium, the player owns it, and the
    // tier is reached.
    val premiumReached = season.premium && ui.value.seasonPremium && ui.value.seasonTier >= t.index
    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        colors = CardDefaults.cardColors(containerColor = K.surface),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(
                "Kademe ${t.index}",
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The free reward always passes false where the premium cell passes
                // !season.premium. It claims with the "standard" key.
                RewardCell(
                    t.free.coins,
                    t.free.gems,
                    "${t.free.cosmetic}.${t.free.powerup}",
                    reached,
                    false,
                    "Ücretsiz",
                    { vm.seasonClaim(t.index, "standard") },
                    Modifier.weight(1f),
                )
                RewardCell(
                    t.premium.coins,
                    t.premium.gems,
                    "${t.premium.cosmetic}.${t.premium.powerup}",
                    premiumReached,
                    !season.premium,
                    "Premium",
                    { vm.seasonClaim(t.index, "premium") },
                    Modifier.weight(1f),
                )
            }
        }
    }
}

/** Content of the season screen's lazy column: header, tiers and the season leaderboard. */
internal class SeasonLazyListContent(
    private val season: SeasonView,
    private val ui: State<GrowthUi>,
    private val activity: Activity,
    private val vm: GrowthViewModel,
) : Function1<LazyListScope, Unit> {
    /**
     * Items are added in this order: header, footer, tiers, then the optional leaderboard.
     * ui.value is read here, so leaderboard rows follow the state at the time this content is
     * built.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { seasonHeaderItem(season, ui, activity, vm) }
        lazyColumn.item { seasonFooterItem(season) }
        // Keys must be unique in a lazy list, so two tiers with the same index would fail. Keying
        // by index keeps each row's state tied to its tier.
        lazyColumn.items(
            items = season.tiers,
            key = { t -> "tier_${t.index}" },
        ) { t -> seasonTierItem(t, season, ui, vm) }
        // The leaderboard title and its rows are added only when there is at least one entry.
        if (ui.value.seasonTop.isNotEmpty()) {
            lazyColumn.item {
                Text(
                    "Sezon Liderleri",
                    Modifier.padding(16.dp),
                    color = K.gold,
                    fontWeight = FontWeight.Black,
                    fontSize = 18.sp,
                )
            }
            // Leaderboard shows at most the first 20 entries.
            lazyColumn.itemsIndexed(ui.value.seasonTop.take(20)) { i, r ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(K.surface)
                        .padding(12.dp, 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                        // Ranks are shown 1-based, and the first three are shown in gold.
                        Text(
                            "${i + 1}",
                            Modifier.width(28.dp),
                            color = if (i < 3) K.gold else K.muted,
                            fontWeight = FontWeight.Black,
                        )
                        Avatar(r.username, 30.dp)
                        Spacer(Modifier.width(8.dp))
                        Column(Modifier.weight(1f)) {
                            // Premium players get a sparkle suffix after their name.
                            Text(
                                r.username + if (r.premium) " ✨" else "",
                                color = K.text,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            r.title?.let {
                                Text(it, color = K.gold, fontSize = 10.sp)
                            }
                        }
                        Text(
                            "${r.points} p",
                            color = K.gold,
                            fontWeight = FontWeight.Black,
                        )
                    }
            }
        }
    }
}
