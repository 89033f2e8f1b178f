package com.valtavex.ui.growth

import android.app.Activity
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.PiggyView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

// ─── KUMBARA ──────────────────────────────────────────────────────────────────
@Composable
fun PiggyScreen(onBack: () -> Unit, vm: GrowthViewModel = hiltViewModel()) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Null when the context is not an Activity; it is passed to buyPiggy as is.
    val activity = ctx as? Activity
    // Keyed on Unit, so the piggy loads once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { vm.loadPiggy() }
    val p = ui.piggy
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Kumbara", onBack)
            // While loading, this leaves only the inner Column; the Overlays call below still
            // runs.
            if (p == null) { Loading(); return@Column }
            Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // kumbara — açılabilirken sallanır, doluluğa göre büyür
                val wobble = rememberInfiniteTransition(label = "pig")
                // Swings between -6 and 6 degrees, 700 ms each way. It is applied only when the
                // piggy can be opened.
                val rot by wobble.animateFloat(-6f, 6f,
                    infiniteRepeatable(tween(700, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "rot")
                // Gold as a fraction of capacity, clamped so overflow never exceeds a full bar:
                // 300 of 1000 gives 0.3, and 1200 of 1000 gives 1.
                val fill = (p.gold.toFloat() / p.capacity).coerceIn(0f, 1f)
                // Both the pig's size and the bar read this animated value, so a change in gold
                // eases in over 1200 ms.
                val anim by animateFloatAsState(fill, tween(1200), label = "fill")
                Spacer(Modifier.height(10.dp))
                Box(contentAlignment = Alignment.Center) {
                    // glow
                    Box(Modifier.size(190.dp).clip(CircleShape).background(Brush.radialGradient(listOf(Color(0xFFF9A8D4).copy(alpha = 0.35f), Color.Transparent))))
                    Text(
                        "🐷", fontSize = 110.sp,
                        modifier = Modifier.scale(1f + anim * 0.15f).rotate(if (p.canOpen) rot else 0f),
                    )
                }
                Text("${p.gold}", color = K.gold, fontSize = 44.sp, fontWeight = FontWeight.Black)
                Text("/ ${p.capacity} altın", color = K.muted, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                // dolum çubuğu + açılış eşiği işareti
                Box(Modifier.fillMaxWidth().height(18.dp).clip(CircleShape).background(K.bg2).border(1.dp, K.line, CircleShape), contentAlignment = Alignment.TopStart) {
                    Box(Modifier.fillMaxWidth(anim).fillMaxHeight().clip(CircleShape).background(Brush.horizontalGradient(listOf(Color(0xFFF472B6), K.gold))))
                    // açılış eşiği işareti
                    val mark = (p.minToOpen.toFloat() / p.capacity).coerceIn(0f, 1f)
                    // The threshold line sits at the end edge of a box sized to that fraction:
                    // minToOpen 400 of capacity 1000 puts it at 40% of the bar.
                    Box(Modifier.fillMaxWidth(mark).fillMaxHeight(), contentAlignment = Alignment.CenterEnd) {
                        Box(Modifier.width(2.dp).fillMaxHeight().background(Color.White.copy(alpha = 0.8f)))
                    }
                }
                // durum mesajı + renk
                val msg = when {
                    p.full -> "Kumbara doldu! Daha fazla birikmiyor – açma zamanı."
                    p.canOpen -> "Açılabilir ✅ (dolmasını bekleyip daha fazla da alabilirsin)"
                    else -> "Açmak için en az ${p.minToOpen} altın gerekli"
                }
                Text(msg, color = if (p.canOpen) K.green else K.muted, fontSize = 12.sp,
                    modifier = Modifier.padding(top = 8.dp), textAlign = TextAlign.Center)
                Spacer(Modifier.height(22.dp))
                KCard { PiggyCardInfo(p) }
                Spacer(Modifier.weight(1f))
                // mağaza fiyatı yoksa altın ya da TL fiyatı gösterilir
                val price = ui.prices[p.sku] ?: if (p.goldPrice > 0) "${p.goldPrice} 🪙" else "%.2f ₺".format(p.price)
                val buying = ui.busy == "iap"
                // henüz açılamıyorsa eksik altın miktarını göster
                val label = if (buying) "…" else if (p.canOpen) "KUMBARAYI AÇ  ·  $price" else {
                    // Reached only when the piggy cannot be opened: minToOpen 400 and gold 250
                    // shows 150.
                    val left = p.minToOpen - p.gold
                    "🔒 $left ALTIN DAHA"
                }
                GradientButton(label, Modifier.fillMaxWidth(),
                    brush = if (p.canOpen) K.goldBrush else K.primaryBrush,
                    enabled = p.canOpen && ui.busy == null,
                    onClick = { vm.buyPiggy(activity) })
                if (p.openedCount > 0)
                    Text("Şimdiye kadar ${p.openedCount} kez açtın", color = K.muted, fontSize = 11.sp,
                        modifier = Modifier.padding(top = 8.dp))
            }
        }
        // Drawn after the Column so the overlays stack on top of it.
        Overlays(vm, ui, this)
    }
}

@Composable private fun PiggyCardInfo(p: PiggyView) {
    Text("Nasıl çalışır?", fontWeight = FontWeight.Bold, fontSize = 14.sp)
    Text(
        "• ${p.minToOpen} altın eşiğine ulaşınca AÇABİLİRSİN.\n" +
        "• İstersen DOLMASINI BEKLE.\n" +
        "• Doluluk barındaki çizgi ${p.minToOpen} altın: AÇ butonu eşiğe gelince yanar.",
        color = K.muted, fontSize = 11.sp,
    )
}
