/*
 * Renders the shop from a ViewModel's state `s` and the current user, with three tabs: gold,
 * jokers and bundles. The gold and bundle tabs are built from `s.catalog` items, filtered by
 * `kind`. Real-money items go through `vm.buyIap` with the host Activity, while jokers are bought
 * for gold through `vm.buy`. `s.buying`, `s.adBusy` and `s.prices` decide which buttons are
 * enabled and what they say. A confetti burst and a message pill are drawn over everything else
 * inside `Screen`.
 */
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
import androidx.compose.foundation.border
import com.valtavex.core.model.CatalogResponse
import androidx.compose.foundation.layout.size
import com.valtavex.core.model.JokerDef
import com.valtavex.ui.components.Coin
import com.valtavex.ui.components.KCard
import com.valtavex.core.model.ShopItem

/**
 * Mağaza — reklam ödülü, sınırlı teklifler, VIP kartı, altın ve paketler
 * (Play faturalandırma) ile joker satın alma.
 */
@Composable
fun ShopScreen(onBack: () -> Unit, onVip: () -> Unit = {}, vm: ShopViewModel = hiltViewModel()) {
    // Collected with lifecycle awareness, so updates stop while the screen is not at least
    // started. Every branch below reads loading, error, catalog, prices and buying from this one
    // snapshot.
    val s by vm.s.collectAsStateWithLifecycle()
    val user by vm.users.user.collectAsStateWithLifecycle()
    // Null when the Compose context is not an Activity. The ad and purchase callbacks all run
    // under `activity?.let`, so in that case the taps do nothing.
    val activity = LocalContext.current as? Activity
    // 0 = altın, 1 = joker, 2 = paketler
    var tab by rememberSaveable { mutableIntStateOf(0) }

    Screen {
        Column(Modifier.fillMaxSize()) {
            // Shows 0 gold until the user flow has emitted a non-null user.
            TopBar("Mağaza", onBack) { Pill("🪙 ${user?.gold ?: 0}", color = K.gold) }

            // Sekmeler
            Row(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp)).background(K.surface).padding(4.dp),
            ) {
                // The label's index becomes the `tab` value, so this order must match the `when
                // (tab)` branches below: 0 is gold, 1 is jokers, and anything else is bundles.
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
                // Loading is checked first, so an error left over from an earlier attempt stays
                // hidden while a reload runs. The error box's retry calls `vm.load()`.
                s.loading -> Loading()
                s.error != null -> ErrorBox(s.error!!) { vm.load() }
                else -> {
                    // The catalog may be null even when not loading. Every catalog block uses safe
                    // calls, so a null catalog leaves the gold and bundle tabs empty apart from
                    // the notice logic and the footer.
                    val cat = s.catalog
                    Column(
                        Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        // Tab 0 stacks four sections: the ad reward, offers of kind "offer" that
                        // are not sold out, the first "vip" item, and packs of kind "gold". An
                        // offer's discount is 100 - price*100/oldPrice, truncated toward zero. For
                        // example, price 60 with oldPrice 100 gives 40%, and a null or zero
                        // oldPrice gives 0.
                        when (tab) {
                          // ── Altın sekmesi ─────────────────────────────────────────────
                          0 -> {
                        // Reklam ödülü — Play'e gitmeden ücretsiz altın
                        cat?.adGold?.takeIf { it.enabled && it.gold > 0 }?.let { ag ->
                            val left = ag.remainingToday
                            // This card appears only when the catalog's ad entry is enabled and
                            // grants more than zero gold. The shimmer runs only while
                            // `remainingToday` is above zero, so an exhausted daily allowance
                            // shows a static card.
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
                                // Enabled only while views remain today and no ad is already
                                // loading, which blocks a second request during `adBusy`. The 60dp
                                // top padding pushes the button below the text row inside the same
                                // Box.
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
                                    discountPercent = o.oldPrice?.takeIf { it > 0.0 }?.let { (100 - o.price * 100 / it).toInt() } ?: 0),
                                playPrice = s.prices[o.sku],
                                onBuy = { activity?.let { page -> vm.buyIap(page, o) } },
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
                                // The whole VIP row is clickable and hands navigation to the
                                // caller's `onVip`, not to the ViewModel.
                                Text("👑", fontSize = 34.sp)
                                Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    // A user who is already VIP sees a fixed status line instead
                                    // of the catalog title. A null user counts as not VIP.
                                    Text(if (user?.vip == true) "VIP üyesin" else v.title,
                                        color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Black)
                                    Text(
                                        if (user?.vip == true) "Günlük hediyeni almayı unutma"
                                        else v.desc?.takeIf { it.isNotBlank() }
                                            ?: "Günlük altın · reklamsız · ekstra can · özel çerçeve",
                                        color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp,
                                    )
                                }
                                // The pill shows "AÇ" for VIP users. Otherwise it shows the Play
                                // price looked up by SKU, and only when that is missing does it
                                // fall back to the catalog price with two decimals. For example,
                                // 49.9 becomes "49.90 ₺/ay", using the default locale's decimal
                                // separator.
                                Pill(if (user?.vip == true) "AÇ" else s.prices[v.sku] ?: "%.2f ₺/ay".format(v.price),
                                    color = K.gold)
                            }
                        }

                        // ── Altın paketleri ───────────────────────────────────────────
                        val packs = cat?.items?.filter { it.kind == "gold" } ?: emptyList()
                        // The coming-soon notice and the gold pack cards appear only when at least
                        // one gold pack exists.
                        if (packs.isNotEmpty()) {
                            // Each card is busy only when `s.buying` equals its id, so only the
                            // item being purchased shows the spinner text.
                            IapNotice(cat)
                            packs.forEach { p ->
                                IapCard(p, playPrice = s.prices[p.sku], busy = s.buying == p.id,
                                    comingSoon = cat?.iap?.comingSoon == true,
                                    onBuy = { activity?.let { page -> vm.buyIap(page, p) } })
                            }
                        }
                          }

                          // ── Joker sekmesi ─────────────────────────────────────────────
                          1 -> {
                        // The joker tab does not use the catalog at all. It lists `s.items`, the
                        // joker definitions.
                        Text("Altınlarınla joker satın al. Altın kazanmak için bölümleri tamamla, günün kelimesini çöz, düello kazan ya da reklam izle!",
                            color = K.muted, fontSize = 13.sp)
                        // The owned count falls back to 0 for types missing from `s.owned`. The
                        // card reports the chosen quantity (1, 5 or 10), which is forwarded to
                        // `vm.buy` along with the joker type.
                        s.items.forEach { j ->
                            JokerCard(j, s.owned[j.type] ?: 0, user?.gold ?: 0L, s.buying) { count ->
                                vm.buy(j.type, count)
                            }
                        }
                          }

                          // ── Paketler sekmesi ──────────────────────────────────────────
                          else -> {
                        // Altın + joker paketleri
                        val bundles = cat?.items?.filter { it.kind == "bundle" } ?: emptyList()
                        // Unlike the gold tab, the bundles tab shows its intro and the coming-soon
                        // notice even when no bundles exist.
                        Text("Altın + joker paketleri: tek tek almaktan çok daha avantajlı.",
                            color = K.muted, fontSize = 13.sp)
                        IapNotice(cat)
                        bundles.forEach { p ->
                            IapCard(p, playPrice = s.prices[p.sku], busy = s.buying == p.id,
                                comingSoon = cat?.iap?.comingSoon == true,
                                onBuy = { activity?.let { page -> vm.buyIap(page, p) } })
                        }
                        // Falls back to this text when the catalog is null or has no items of kind
                        // "bundle".
                        if (bundles.isEmpty()) Text("Paket bulunamadı", color = K.muted)
                          }
                        }

                        // This footer is outside the `when (tab)`, so it appears under every tab
                        // once loading and error are cleared.
                        Text(
                            "Satın almalar Google Play üzerinden güvenle yapılır; teslimat sunucu tarafından doğrulanır. Sorun yaşarsan Ayarlar › Destek.",
                            Modifier.fillMaxWidth().padding(top = 6.dp), K.muted,
                            fontSize = 11.sp, textAlign = TextAlign.Center,
                        )
                        // Leaves room at the end of the scroll so the last card is not hidden
                        // behind the bottom message pill.
                        Spacer(Modifier.height(20.dp))
                    }
                }
            }
        }

        // Satın alma konfeti
        if (s.celebrate > 0) {
            // `matchParentSize` and the `align` call below need `Screen` to give its content a Box
            // scope. Drawing the confetti there makes it cover the full screen above the column.
            // It appears only while `s.celebrate` is positive.
            ConfettiBurst(s.celebrate, Modifier.matchParentSize(), true)
        }

        // Bilgi mesajı
        s.msg?.let {
            // Any non-null `s.msg` is shown as a rounded pill pinned to the bottom centre, over
            // the scrolling content.
            Box(
                Modifier.align(Alignment.BottomCenter).padding(24.dp)
                    .clip(RoundedCornerShape(50)).background(K.text)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) { Text(it, color = K.bg, fontWeight = FontWeight.Bold) }
        }
    }
}

// Shown only while the catalog marks in-app purchases as coming soon.
@Composable
private fun IapNotice(cat: CatalogResponse?) {
    // Anything other than an explicit true, including a null catalog or null `iap`, returns before
    // drawing anything.
    if (cat?.iap?.comingSoon != true) return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(K.yellow.copy(alpha = 0.12f))
            .border(1.dp, K.yellow.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            "🛠️ Gerçek para ile satın alma çok yakında! Paketleri şimdiden inceleyebilirsin.",
            color = K.yellow,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Shows one joker type with its icon, its description and how many the user owns. Below that sit
 * three buy options (1x, 5x and 10x), each priced in gold and enabled separately.
 */
@Composable
private fun JokerCard(
    j: JokerDef, owned: Int, gold: Long, buying: String?,
    onBuy: (Int) -> Unit,
) {
    // The icon and accent colour are chosen by type string. Any type other than "HINT" or "CLEAN"
    // gets the plus icon and green.
    val (emoji, color) = when (j.type) {
        "HINT" -> "💡" to K.yellow
        "CLEAN" -> "🧹" to K.accent
        else -> "➕" to K.green
    }
    // The card border is the type colour at 40% opacity, which ties it visually to the icon tile.
    KCard(Modifier.fillMaxWidth(), border = color.copy(alpha = 0.4f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(color.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) { Text(emoji, fontSize = 28.sp) }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(j.name, color = K.text, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
                Text(j.description, color = K.muted, fontSize = 12.sp)
                Text("Sende: $owned", color = color, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Each quantity gets its own cost, computed as unit price times quantity. For example,
            // a price of 50 gives 50, 250 and 500.
            listOf(1, 5, 10).forEach { q ->
                val cost = j.price * q
                // A tier is buyable only if the user's gold covers its cost and no purchase of any
                // kind is in flight. A non-null `buying`, including an in-app purchase id,
                // therefore disables every joker button.
                val can = gold >= cost && buying == null
                Column(
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (can) K.bg2 else K.bg2.copy(alpha = 0.4f))
                        .padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("${q}x", color = K.text, fontWeight = FontWeight.Black)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Coin(14.dp); Spacer(Modifier.width(4.dp))
                        // The cost turns red when that tier is unaffordable or blocked, matching
                        // the dimmed tile background.
                        Text("$cost", color = if (can) K.gold else K.red,
                            fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(Modifier.height(6.dp))
                    // The 10x tier uses the gold brush so the largest quantity stands out. The
                    // button passes its own quantity back through `onBuy`.
                    GradientButton("AL", Modifier.fillMaxWidth(),
                        brush = if (q == 10) K.goldBrush else K.primaryBrush,
                        enabled = can, height = 34.dp) { onBuy(q) }
                }
            }
        }
    }
}

// In-app purchase card: one shop item with its emoji, title, gold amount, bonus, jokers,
// price button and optional badge.
@Composable
private fun IapCard(
    item: ShopItem,
    playPrice: String?,
    busy: Boolean,
    comingSoon: Boolean,
    onBuy: () -> Unit,
) {
    // Bundles use a pink accent and every other kind uses gold. This colour drives the icon tile,
    // the badge and the badge border.
    val accent = when (item.kind) { "bundle" -> K.pink; else -> K.gold }
    // Items with a badge get an accent-coloured border instead of the neutral line colour.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(K.surface)
            .border(
                1.dp,
                if (item.badge != null) accent.copy(alpha = 0.7f) else K.line,
                RoundedCornerShape(20.dp),
            ),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(accent.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) { Text(item.emoji, fontSize = 30.sp) }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(item.title, color = K.text, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Coin(14.dp)
                    Spacer(Modifier.width(4.dp))
                    // `%,d` inserts the locale's grouping separator, so 12500 gold reads "12,500"
                    // in a comma-grouping locale.
                    Text(
                        "%,d".format(item.gold),
                        color = K.gold, fontSize = 15.sp, fontWeight = FontWeight.Black,
                    )
                    // The bonus is shown only when it is positive, so a zero-bonus pack shows just
                    // its base gold.
                    if (item.bonus > 0) {
                        Text(
                            "  +%,d bonus".format(item.bonus),
                            color = K.green, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        )
                    }
                }
                // When the item grants jokers, each map entry is formatted by `IapCardCountLabel`
                // and the results are joined with two spaces.
                if (item.jokers.isNotEmpty()) {
                    Text(
                        item.jokers.entries.joinToString("  ", transform = IapCardCountLabel),
                        color = K.muted, fontSize = 12.sp,
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            Column(horizontalAlignment = Alignment.End) {
                // A non-blank Play price is preferred. Otherwise a positive catalog price becomes
                // "₺" plus two decimals, so 29.9 gives "₺29.90". A price of zero or less leaves
                // the string blank, and the button then reads "SATIN AL".
                val price = playPrice?.takeIf { it.isNotBlank() }
                    ?: if (item.price > 0) "₺" + "%.2f".format(item.price) else ""
                // The label's priority is busy, then sold out, then price. The button stays
                // disabled while busy, when sold out, or while purchases are marked coming soon.
                GradientButton(
                    text = if (busy) "…" else if (item.soldOut) "ALINDI" else price.ifBlank { "SATIN AL" },
                    modifier = Modifier.width(110.dp),
                    brush = if (item.kind == "bundle") K.primaryBrush else K.goldBrush,
                    enabled = !busy && !item.soldOut && !comingSoon,
                    height = 40.dp,
                    onClick = onBuy,
                )
                // This hint sits under the button whenever the store has not supplied a price,
                // except while the coming-soon notice already explains why buying is off.
                if (playPrice.isNullOrBlank() && !comingSoon) {
                    Text("Play fiyatı", color = K.muted, fontSize = 9.sp)
                }
            }
        }
        // The badge is drawn last in the Box so it overlaps the card's top-right corner above the
        // row content.
        item.badge?.let { badge ->
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
                    .clip(RoundedCornerShape(50))
                    .background(accent)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) { Text(badge, color = K.bg, fontSize = 9.sp, fontWeight = FontWeight.Black) }
        }
    }
}
