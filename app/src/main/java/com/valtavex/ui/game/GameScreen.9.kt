package com.valtavex.ui.game

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.Rewards
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.K

@Composable
private fun ExtraRewardLine(rw: Rewards) {
    // Only positive counters are listed; zero or negative values are dropped, so no "+0" piece
    // appears.
    val pieces = buildList {
        if (rw.seasonPoints > 0) add("🎟️ +${rw.seasonPoints} sezon puanı")
        if (rw.piggy > 0) add("🐷 kumbara ${rw.piggy}")
        if (rw.clanBonus > 0) add("🛡️ klan bonusu +${rw.clanBonus}")
    }
    // With no positive counter the whole text row is skipped, top padding included.
    if (pieces.isNotEmpty()) {
        Text(
            pieces.joinToString("   ·   "),
            color = K.muted, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
    rw.event?.let { e ->
        Spacer(Modifier.height(6.dp))
        // When e.next is null, progress shows alone with no "/" total.
        Pill(
            "${e.emoji} ${e.name}: +${e.bonusGold} 🪙 bonus · ${e.progress}${e.next?.let { "/$it" } ?: ""}",
            K.pink,
        )
    }
    rw.cardDrop?.let { c ->
        Spacer(Modifier.height(6.dp))
        Pill("🃏 Kart düştü: ${c.emoji} ${c.name}!", K.gold)
    }
    // One pill per entry; an empty list adds nothing.
    rw.collection.forEach { cp ->
        Spacer(Modifier.height(6.dp))
        Pill("📖 ${cp.category} %${cp.percent} tamamlandı! +${cp.gold} 🪙", K.accent)
    }
}

@Composable
private fun RewardBox(emoji: String, v: String, l: String) {
    // clip comes before background so the fill takes the rounded corners; padding comes after so
    // the fill also covers the inset.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(K.bg2)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(emoji, fontSize = 18.sp)
        Text(v, color = K.gold, fontWeight = FontWeight.Black)
        Text(l, color = K.muted, fontSize = 10.sp)
    }
}
