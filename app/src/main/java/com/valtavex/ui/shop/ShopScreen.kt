package com.valtavex.ui.shop

import android.app.Activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.saveable.rememberSaveable

import com.valtavex.core.model.Offer
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.fx.shimmer
import com.valtavex.ui.social.OfferBanner
import com.valtavex.ui.theme.K

/**
 * Mağaza — reklam ödülü, sınırlı teklifler, VIP kartı, altın ve paketler
 * (Play faturalandırma) ile joker satın alma.
 */
@Composable
fun ShopScreen(onBack: () -> Unit, onVip: () -> Unit = {}, vm: ShopViewModel = hiltViewModel()) {
    val s by vm.s.collectAsStateWithLifecycle()
    val user by vm.users.user.collectAsStateWithLifecycle()
    // When the context is not an Activity, this is null and the ad and Play purchase buttons do
    // nothing, because each onClick runs through activity?.let.
    val activity = LocalContext.current as? Activity
    // 0 = altın, 1 = joker, 2 = paketler
    var tab by rememberSaveable { mutableIntStateOf(0) }

    Screen {
        Column(Modifier.fillMaxSize()) {
            // The balance shows 0 until the user loads.
            TopBar("Mağaza", onBack) { Pill("🪙 ${user?.gold ?: 0}", color = K.gold) }

            // Sekmeler
            Row(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp)).background(K.surface).padding(4.dp),
            ) {
                // The forEachIndexed index becomes the saved tab value, so each label's position
                // decides which branch below it opens.
                listOf("🪙 Altın", "🃏 Jokerler", "🎁 Paketler").forEachIndexed { i, t ->
                    Box(
                        Modifier.weight(1f)
                            .clip(RoundedCornerShape(11.dp))
                            .background(if (tab == i) K.primary else Color.Transparent)
                            .clickable { tab = i }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(t, color = if (tab == i) Color.White else K.muted,
                            fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            when {
                s.loading -> Loading()
                // The !! depends on the null check on the same branch just before it. Retry
                // reloads the whole shop.
                s.error != null -> ErrorBox(s.error!!) { vm.load() }
                else -> {
                    // The catalog may be null. Every section reads it with ?., so a null catalog
                    // leaves the gold tab without catalog cards and the bundles tab showing only
                    // the notice and the empty text.
                    val cat = s.catalog
                    Column(
                        Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        // Tab values follow the label order above, and the else branch also
                        // catches any value other than 0 or 1. Reordering the labels without
                        // changing these branches puts the wrong content under each tab.
                        when (tab) {
                          // ── Altın sekmesi ─────────────────────────────────────────────
                          0 -> {
                        // Reklam ödülü — Play'e gitmeden ücretsiz altın
                        cat?.adGold?.takeIf { it.enabled && it.gold > 0 }?.let { ag ->
                            val left = ag.remainingToday
                            // The shimmer runs only while ads remain today, so a used-up card
                            // looks inactive.
                            Box(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                                    .background(Brush.linearGradient(listOf(Color(0xFF10B981), Color(0xFF047857))))
                                    .shimmer(left > 0)
                                    .padding(18.dp),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text("📺", fontSize = 40.sp)
                                    Spacer(Modifier.width(12.dp))
                                    Column(Modifier.weight(1f)) {
                                        Text("Reklam izle, ${ag.gold} altın kazan",
                                            color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                                        Text(
                                            if (left > 0) "Bugün $left hakkın kaldı" else "Bugünlük hakkın doldu, yarın yine gel",
                                            color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp,
                                        )
                                    }
                                }
                                // Box stacks its children, so the 60dp top padding and BottomEnd
                                // alignment keep the button below the text row. It is disabled
                                // once today's allowance is used up or while an ad is still
                                // loading, which blocks a second ad request.
                                GradientButton(
                                    if (s.adBusy) "YÜKLENİYOR…" else "İZLE  +${ag.gold} 🪙",
                                    enabled = left > 0 && !s.adBusy,
                                    brush = K.goldBrush,
                                    height = 40.dp,
                                    modifier = Modifier.align(Alignment.BottomEnd).padding(top = 60.dp).width(150.dp),
                                    onClick = { activity?.let { vm.watchAdForGold(it) } },
                                )
                            }
                        }

                        // Sınırlı teklifler
                        cat?.items?.filter { it.kind == "offer" && !it.soldOut }?.forEach { o ->
                            OfferBanner(
                                Offer(id = o.id, sku = o.sku, title = o.title, desc = o.desc ?: "",
                                    emoji = o.emoji, gold = o.gold, jokers = o.jokers,
                                    price = o.price, oldPrice = o.oldPrice,
                                    secondsLeft = o.secondsLeft ?: 0L, expiresAt = o.expiresAt,
                                    // İndirim yüzdesi, eski fiyat yoksa 0
                                    discountPct = o.oldPrice?.takeIf { it > 0.0 }?.let { (100 - o.price * 100 / it).toInt() } ?: 0),
                                playPrice = s.prices[o.sku],
                                onBuy = { activity?.let { page -> vm.buyGoldPack(page, o) } },
                            )
                        }

                        // VIP üyelik teklifi
                        cat?.items?.firstOrNull { it.kind == "vip" }?.let { v ->
                            Row(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                                    .background(Brush.linearGradient(listOf(Color(0xFF7C3AED), Color(0xFFB45309))))
                                    .clickable { onVip() }
                                    .padding(14.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text("👑", fontSize = 34.sp)
                                Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    // A null user counts as non-VIP and sees the offer text.
                                    Text(if (user?.vip == true) "VIP üyesin" else v.title,
                                        color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Black)
                                    Text(
                                        if (user?.vip == true) "Günlük hediyeni almayı unutma"
                                        else v.desc?.takeIf { it.isNotBlank() }
                                            ?: "Günlük altın · reklamsız · ekstra can · özel çerçeve",
                                        color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp,
                                    )
                                }
                                // A VIP user sees "AÇ". Other users see the Play price for the
                                // sku, or the catalog price as a fallback. That fallback uses the
                                // default locale, so 49.9 shows as "49,90 ₺/ay" under Turkish and
                                // "49.90 ₺/ay" under English.
                                Pill(if (user?.vip == true) "AÇ" else s.prices[v.sku] ?: "%.2f ₺/ay".format(v.price),
                                    color = K.gold)
                            }
                        }

                        // ── Altın paketleri ───────────────────────────────────────────
                        val packs = cat?.items?.filter { it.kind == "gold" } ?: emptyList()
                        // The gold tab shows the purchase notice only when gold packs exist. The
                        // bundles tab always shows it.
                        if (packs.isNotEmpty()) {
                            IapNotice(cat)
                            packs.forEach { p ->
                                IapCard(p, playPrice = s.prices[p.sku], busy = s.buying == p.id,
                                    comingSoon = cat?.iap?.comingSoon == true,
                                    onBuy = { activity?.let { page -> vm.buyGoldPack(page, p) } })
                            }
                        }
                          }

                          // ── Joker sekmesi ─────────────────────────────────────────────
                          1 -> {
                        Text("Altınlarınla joker satın al. Altın kazanmak için bölümleri tamamla, günün kelimesini çöz, düello kazan ya da reklam izle!",
                            color = K.muted, fontSize = 13.sp)
                        // A joker type missing from owned counts as 0, and a null user counts as
                        // having 0 gold.
                        s.items.forEach { j ->
                            JokerCard(j, s.owned[j.type] ?: 0, user?.gold ?: 0L, s.buying) { count ->
                                vm.buyJoker(j.type, count)
                            }
                        }
                          }

                          // ── Paketler sekmesi ──────────────────────────────────────────
                          else -> {
                        // Altın + joker paketleri
                        val bundles = cat?.items?.filter { it.kind == "bundle" } ?: emptyList()
                        Text("Altın + joker paketleri: tek tek almaktan çok daha avantajlı.",
                            color = K.muted, fontSize = 13.sp)
                        IapNotice(cat)
                        bundles.forEach { p ->
                            IapCard(p, playPrice = s.prices[p.sku], busy = s.buying == p.id,
                                comingSoon = cat?.iap?.comingSoon == true,
                                onBuy = { activity?.let { page -> vm.buyGoldPack(page, p) } })
                        }
                        // This is placed after the notice, so an empty bundle list still shows the
                        // notice followed by this line.
                        if (bundles.isEmpty()) Text("Paket bulunamadı", color = K.muted)
                          }
                        }

                        Text(
                            "Satın almalar Google Play üzerinden güvenle yapılır; teslimat sunucu tarafından doğrulanır. Sorun yaşarsan Ayarlar › Destek.",
                            Modifier.fillMaxWidth().padding(top = 6.dp), K.muted,
                            fontSize = 11.sp, textAlign = TextAlign.Center,
                        )
                        // This leaves room at the bottom of the scroll, so the last text is not
                        // hidden under the message bubble.
                        Spacer(Modifier.height(20.dp))
                    }
                }
            }
        }

        // Satın alma konfeti
        if (s.celebrate > 0) {
            // This is drawn after the Column so it lies over the content. matchParentSize makes it
            // cover the Screen area.
            ConfettiBurst(s.celebrate, Modifier.matchParentSize(), true)
        }

        // Bilgi mesajı
        s.msg?.let {
            // This is drawn last so the message sits above both the content and the confetti.
            Box(
                Modifier.align(Alignment.BottomCenter).padding(24.dp)
                    .clip(RoundedCornerShape(50)).background(K.text)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) { Text(it, color = K.bg, fontWeight = FontWeight.Bold) }
        }
    }
}
