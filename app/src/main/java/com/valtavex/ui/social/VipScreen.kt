/*
 * Shows the VIP membership page from SocialViewModel's ui state. On entry it asks the view model
 * to load VIP data, and a loading indicator stays until that value is non-null. The list then
 * starts with a card built from the VIP data, its benefits, the ui state, the view model and the
 * current Activity. After a heading come one row per benefit from benefitRows, which skips any
 * benefit that is zero, false or null. A toast and a conditional confetti burst are layered over
 * the page.
 */
package com.valtavex.ui.social

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.VipBenefits
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.theme.K

/** VIP üyelik: ayrıcalıklar, Play fiyatı, günlük altın, abonelik. */
@Composable
fun VipScreen(onBack: () -> Unit, vm: SocialViewModel = hiltViewModel()) {
    val ui = vm.ui.collectAsStateWithLifecycle()
    // The safe cast yields null instead of throwing when the composition's context is not an
    // Activity, so the card item must cope with a null activity.
    val activity = LocalContext.current as? Activity
    LaunchedEffect(Unit) { vm.loadVip() }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("VIP", onBack)
            val v = ui.value.vip
            // Until the VIP data arrives, neither the card nor the benefits list is composed.
            if (v == null) Loading()
            else LazyColumn(contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // with makes the value returned by VipCardItem the receiver, so invoke() calls it
                // inside this item's scope.
                item { with(VipCardItem(v, v.benefits, ui, vm, activity)) { invoke() } }
                item { Text("Ayrıcalıklar", color = K.text, fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(top = 8.dp)) }
                // Rows are unkeyed, so they are identified by position. An empty benefit list
                // leaves only the heading under the card.
                items(benefitRows(v.benefits)) { (emoji, text) ->
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(emoji, fontSize = 20.sp)
                        Spacer(Modifier.width(10.dp))
                        Text(text, color = K.text, fontSize = 13.sp)
                    }
                }
            }
        }
        ToastBubble(ui.value.toast, Modifier.align(Alignment.BottomCenter))
        // Confetti is composed only while the celebrate counter is positive.
        if (ui.value.celebrate > 0) ConfettiBurst(ui.value.celebrate, Modifier.matchParentSize(), true)
    }
}

/** Only the benefits the server grants are listed. */
private fun benefitRows(b: VipBenefits): List<Pair<String, String>> = listOfNotNull(
    if (b.dailyGold > 0) "🪙" to "Her gün ${b.dailyGold} altın" else null,
    if (b.adFree) "🚫" to "Reklamsız oyun" else null,
    if (b.extraLives > 0) "❤️" to "+${b.extraLives} can" else null,
    if (b.piggyPercentBonus > 0) "🐷" to "Kumbaraya %${b.piggyPercentBonus} fazla altın" else null,
    if (b.jokerDiscountPercent > 0) "🃏" to "Jokerlerde %${b.jokerDiscountPercent} indirim" else null,
    if (b.seasonPointsBonusPercent > 0) "⭐" to "Sezon puanına %${b.seasonPointsBonusPercent} bonus" else null,
    b.exclusiveFrame?.let { "🖼️" to "Özel çerçeve: $it" },
    b.exclusiveTitle?.let { "🏷️" to "Özel ünvan: $it" },
    b.exclusiveAvatar?.let { "🙂" to "Özel avatar: $it" },
    if (b.tournamentFreeEntry) "🏆" to "Turnuvalara ücretsiz giriş" else null,
)
