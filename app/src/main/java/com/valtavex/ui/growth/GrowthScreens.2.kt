package com.valtavex.ui.growth

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtavex.core.model.SeasonReward
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.progression.RewardPopup
import java.time.Instant

/**
 * Unknown joker types get the gift icon.
 */
fun jk(t: String) = when (t) { "HINT" -> "💡"; "CLEAN" -> "🧹"; "EXTRA" -> "➕"; else -> "🎁" }
private fun rewardText(r: SeasonReward?): String {
    if (r == null) return "—"
    val parts = mutableListOf<String>()
    if (r.gold > 0) parts.add("${r.gold} 🪙")
    r.jokers.forEach { (k, v) -> parts.add(jk(k) + "×" + v) }
    if (r.theme != null) parts.add("🎨")
    if (r.frame != null) parts.add("🖼️")
    if (r.title != null) parts.add("🏷️")
    // A reward with no gold, jokers or cosmetics yields an empty string, not "—".
    return parts.joinToString(" ")
}

fun countdown(iso: String?): String {
    if (iso == null) return "—"
    // An unparsable timestamp falls back to 0, so it shows "bitti" like an expired one.
    val ms = runCatching { Instant.parse(iso).toEpochMilli() - System.currentTimeMillis() }.getOrDefault(0L)
    if (ms <= 0) return "bitti"
    // For example, 90,000,000 ms gives d=1 and h=25%24=1, so "1 gün 1 sa". Minutes appear only
    // under one day.
    val d = ms / 86400000; val h = (ms / 3600000) % 24
    return if (d > 0) "$d gün $h sa" else "$h sa ${(ms / 60000) % 60} dk"
}

/** Konfeti patlaması, ödül penceresi ve toast katmanı. */
@Composable private fun Overlays(vm: GrowthViewModel, ui: GrowthUi, boxScope: BoxScope) {
    with(boxScope) {
        if (ui.celebrate > 0) ConfettiBurst(ui.celebrate, Modifier.matchParentSize(), true)
        ui.reward?.let { (t, r) -> RewardPopup(t, r) { vm.dismissReward() } }
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}
