/*
 * Builds the Compose screens for the season pass, the piggy bank, the daily three-word set, the
 * word collection and referrals, all driven by one GrowthViewModel and its GrowthUi state. Each
 * public screen collects vm.ui with collectAsStateWithLifecycle, starts its own load call once
 * from LaunchedEffect(Unit), shows Loading while its slice of the state is still null, and then
 * builds a LazyColumn or Column from that slice. User actions go back to the view model
 * (claimSeason, openPiggy, enterCode, loadWords, toast), and the new state flows back in through
 * the same collected state. Every screen ends by drawing Overlays inside Screen's BoxScope, so the
 * confetti, reward popup and toast sit above the content. The helpers jk and rewardText turn
 * reward data into short emoji strings for these screens.
 */
package com.valtavex.ui.growth

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.ReferralView
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K
import androidx.compose.foundation.layout.BoxScope
import com.valtavex.core.model.SeasonReward
import com.valtavex.ui.components.ToastBubble
import com.valtavex.ui.fx.ConfettiBurst
import com.valtavex.ui.progression.RewardPopup
import java.time.Instant
import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.SeasonView
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import com.valtavex.core.model.SeasonTier
import androidx.compose.foundation.clickable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import com.valtavex.core.model.PiggyView
import com.valtavex.ui.components.KCard
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontFamily
import com.valtavex.ui.theme.Gain
import com.valtavex.ui.theme.GainLight
import com.valtavex.ui.theme.Ink
import com.valtavex.ui.theme.Ink2
import com.valtavex.ui.theme.InkLine
import com.valtavex.ui.theme.Rose
import com.valtavex.ui.theme.RoseFg
import com.valtavex.ui.theme.Surface
import com.valtavex.ui.theme.Warn
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.State
import com.valtavex.ui.components.Avatar
import com.valtavex.core.model.TrioView
import com.valtavex.ui.components.StatBox
import androidx.compose.material3.OutlinedTextField

/**
 * Gradient card at the top of the referral list, showing the user's own code, what each side
 * earns, and buttons to copy or share the code.
 */
@Composable
private fun ReferralItem(view: ReferralView, clip: ClipboardManager, vm: GrowthViewModel, ctx: Context) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(Brush.linearGradient(listOf(Color(0xFFEC4899), Color(0xFF7C3AED)))).padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("🎁", fontSize = 40.sp)
        Text("Davet kodun", color = Color.White.copy(alpha = .8f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text(view.code, color = Color.White, fontSize = 38.sp, fontWeight = FontWeight.Black, letterSpacing = 6.sp)
        Spacer(Modifier.height(10.dp))
        // The reward line is built from the view's numbers. With invitee gold 50, levelRequired
        // 10, inviter gold 100 and jokers {HINT=2, CLEAN=1}, the tail reads "100 🪙 + 💡×2 🧹×1
        // kazanırsın." Joker order follows the map's iteration order, and an empty joker map adds
        // no " + " part at all.
        Text(
            "Arkadaşın kodunu girince ${view.invitee.gold} 🪙 alır; ${view.levelRequired}. bölüme ulaşınca SEN ${view.inviter.gold} 🪙${
                if (view.inviter.jokers.isNotEmpty()) " + ${view.inviter.jokers.entries.joinToString(" ") { jk(it.key) + "×" + it.value }}" else ""
            } kazanırsın.",
            color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(14.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // Copying puts only the bare code on the clipboard, as an AnnotatedString because
            // Compose's ClipboardManager takes one, and then asks the view model to show a toast.
            GradientButton("KOPYALA", Modifier.weight(1f), Brush.linearGradient(listOf(Color.White.copy(0.25f), Color.White.copy(0.15f))),
                onClick = { clip.setText(AnnotatedString(view.code)); vm.toast("Kod kopyalandı") }, height = 44.dp)
            // Sharing sends view.shareText rather than the bare code, as a plain-text ACTION_SEND
            // wrapped in a chooser so the user picks the app each time.
            GradientButton("PAYLAŞ  📤", Modifier.weight(1f), K.goldBrush,
                onClick = {
                    val i = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, view.shareText) }
                    ctx.startActivity(Intent.createChooser(i, "Davet gönder"))
                }, height = 44.dp)
        }
    }
}

/**
 * Maps a joker key to its emoji. Any key other than HINT, CLEAN or EXTRA falls back to the gift
 * emoji, so new joker types still show something.
 */
fun jk(t: String) = when (t) { "HINT" -> "💡"; "CLEAN" -> "🧹"; "EXTRA" -> "➕"; else -> "🎁" }
/**
 * Turns a season reward into one short line. Gold appears only when above zero, each joker becomes
 * emoji×count, and a theme, frame or title shows only a marker emoji, not its value. Example: gold
 * 50, jokers {EXTRA=1} and a theme give "50 🪙 ➕×1 🎨". A non-null reward with none of these gives
 * an empty string, while null gives "—".
 */
private fun rewardText(r: SeasonReward?): String {
    if (r == null) return "—"
    val parts = mutableListOf<String>()
    if (r.gold > 0) parts.add("${r.gold} 🪙")
    r.jokers.forEach { (k, v) -> parts.add(jk(k) + "×" + v) }
    if (r.theme != null) parts.add("🎨")
    if (r.frame != null) parts.add("🖼️")
    if (r.title != null) parts.add("🏷️")
    return parts.joinToString(" ")
}

/**
 * Formats the time left until an ISO-8601 instant. An unparsable string is treated as zero
 * milliseconds and so reads "bitti", the same as a past instant. Example: 90,061,000 ms gives d=1
 * and h=25%24=1, so "1 gün 1 sa". Under a day, 5,400,000 ms gives "1 sa 30 dk".
 */
fun countdown(iso: String?): String {
    if (iso == null) return "—"
    val ms = runCatching { Instant.parse(iso).toEpochMilli() - System.currentTimeMillis() }.getOrDefault(0L)
    if (ms <= 0) return "bitti"
    val d = ms / 86400000; val h = (ms / 3600000) % 24
    return if (d > 0) "$d gün $h sa" else "$h sa ${(ms / 60000) % 60} dk"
}

/** Konfeti patlaması, ödül penceresi ve toast katmanı. */
@Composable private fun Overlays(vm: GrowthViewModel, ui: GrowthUi, boxScope: BoxScope) {
    // Runs in the caller's BoxScope so matchParentSize and align are available. Children drawn
    // later in a Box sit on top, so the toast covers the reward popup, which covers the confetti.
    // Confetti is composed only while celebrate is above zero, and the popup only while reward
    // holds a pair; dismissing the popup goes through vm.dismissReward.
    with(boxScope) {
        if (ui.celebrate > 0) ConfettiBurst(ui.celebrate, Modifier.matchParentSize(), true)
        ui.reward?.let { (t, r) -> RewardPopup(t, r) { vm.dismissReward() } }
        ToastBubble(ui.toast, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Season pass screen: loads the season, then shows a loading view, a message that no season is
 * active, or the tier list with its header and leaderboard.
 */
@Composable
fun SeasonScreen(onBack: () -> Unit, onHistory: () -> Unit = {}, vm: GrowthViewModel = hiltViewModel()) {
    // The State object is kept as well as the delegated value, because SeasonLazyListContent reads
    // state.value itself when it builds its items.
    val state = vm.ui.collectAsStateWithLifecycle()
    val ui by state
    // This is null when the context is not an Activity; the Play purchase then does nothing.
    val activity = LocalContext.current as? Activity
    // Keyed on Unit, so the season is requested once each time this screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { vm.loadSeason() }
    val s = ui.season
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Sezon Geçidi", onBack, actions = {
                IconButton(onClick = onHistory) { Icon(Icons.Filled.EmojiEvents, "Geçmiş", tint = K.gold) }
            })
            // Branch order matters: a null season means it has not loaded yet, and only a loaded
            // season is checked for enabled.
            when {
                s == null -> Loading()
                !s.enabled -> Box(Modifier.fillMaxSize(), Alignment.Center) { Text("Şu anda aktif sezon yok. Yakında!", color = K.muted) }
                else -> {
                    val listState = rememberLazyListState()
                    // Kademe değişince sıradaki alınmamış ödüle kaydır.
                    LaunchedEffect(s.tier) {
                        // Target is the first tier whose free reward is still unclaimed, falling
                        // back to the current tier once all free rewards are taken. The header
                        // sits at index 0, so scrolling to index cur-1 puts the row before the
                        // target at the top. Example: first unclaimed free reward at tier 5
                        // scrolls to index 4, and tier 1 scrolls to the header. coerceAtLeast
                        // keeps the index from going negative.
                        val cur = s.tiers.firstOrNull { !it.freeClaimed }?.tier ?: s.tier
                        listState.animateScrollToItem((cur - 1).coerceAtLeast(0))
                    }
                    // The content is a SeasonLazyListContent instance, which works as the
                    // LazyListScope lambda because it implements Function1<LazyListScope, Unit>.
                    LazyColumn(state = listState,
                        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        content = SeasonLazyListContent(s, state, activity, vm))
                }
            }
        }
        // Placed after the Column inside Screen, so the overlays cover the whole screen; this is
        // Screen's BoxScope.
        Overlays(vm, ui, this)
    }
}

// Lays out the tier badge and the free and premium reward cells for one tier.
@Composable
private fun TierRow(
    t: SeasonTier,
    hasPremium: Boolean,
    busy: Boolean,
    onClaim: (String) -> Unit,
) {
    // An unlocked tier gets the full surface colour, while a locked one is drawn at half alpha.
    // The border turns gold only when the tier is unlocked and has something claimable: an
    // unclaimed free reward, or an unclaimed premium reward the user owns the premium pass for.
    val hi = t.unlocked
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(if (hi) K.surface else K.surface.copy(alpha = 0.5f))
            .border(1.dp, if (hi && (
                    (t.free != null && !t.freeClaimed) || (hasPremium && t.premium != null && !t.premiumClaimed)
                )) K.gold else K.line, RoundedCornerShape(16.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Round badge with the tier number, filled with the primary brush when unlocked and flat
        // bg2 otherwise.
        Box(
            Modifier.size(46.dp).clip(CircleShape)
                .background(if (hi) K.primaryBrush else Brush.linearGradient(listOf(K.bg2, K.bg2))),
            contentAlignment = Alignment.Center,
        ) { Text("${t.tier}", color = if (hi) Color.White else K.muted, fontWeight = FontWeight.Black) }
        Spacer(Modifier.width(8.dp))
        // The free cell is never locked, so it depends only on unlock and claim state. Its click
        // reports the track string "free" to onClaim.
        RewardCell(
            r = t.free, claimed = t.freeClaimed, unlocked = hi, locked = false, busy = busy,
            modifier = Modifier.weight(1f), onClaim = { onClaim("free") },
        )
        Spacer(Modifier.width(6.dp))
        // The premium cell is locked whenever the user has no premium pass, whatever the tier
        // state, and its click reports "premium".
        RewardCell(
            r = t.premium, claimed = t.premiumClaimed, unlocked = hi, locked = !hasPremium, busy = busy,
            modifier = Modifier.weight(1f), premium = true, onClaim = { onClaim("premium") },
        )
    }
}

@Composable
private fun RewardCell(
    r: SeasonReward?,
    claimed: Boolean,
    unlocked: Boolean,
    locked: Boolean,
    busy: Boolean,
    modifier: Modifier,
    premium: Boolean = false,
    onClaim: () -> Unit,
) {
    // A cell can be claimed only when it has a reward, its tier is unlocked, it is not yet claimed
    // and it is not premium-locked. Busy is left out here, so the label colour ignores busy while
    // the click handler checks it.
    val canClaim = r != null && unlocked && !claimed && !locked
    // Background alpha depends on reward presence and track. An empty premium cell uses 0.04 and
    // an empty free one 0.4. A filled premium cell uses 0.12 of gold, and a filled free cell uses
    // bg2 fully opaque.
    val bg = if (premium) K.gold else K.bg2
    Column(
        modifier
            .height(58.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(bg.copy(alpha = if (r == null) { if (premium) 0.04f else 0.4f } else if (premium) 0.12f else 1f))
            .then(if (canClaim && !busy) Modifier.clickable { onClaim() } else Modifier)
            .padding(6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty slot shows only a dot, and return@Column leaves the content lambda early so no
        // reward text or status label is drawn.
        if (r == null) {
            Text("·", color = K.muted)
            return@Column
        }
        Text(
            rewardText(r),
            color = when {
                // Claimed wins over premium, so a taken premium reward is muted instead of gold.
                claimed -> K.muted
                premium -> K.gold
                else -> K.text
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        Text(
            when {
                // Status priority is claimed, then premium lock, then tier lock. A locked tier on
                // a premium cell without the pass therefore reads "🔒 premium", not "🔒".
                claimed -> "✅ alındı"
                locked -> "🔒 premium"
                !unlocked -> "🔒"
                else -> "AL ▶"
            },
            color = if (canClaim) K.green else K.muted,
            fontSize = 10.sp, fontWeight = FontWeight.Black,
        )
    }
}

// ─── KUMBARA ──────────────────────────────────────────────────────────────────
@Composable
fun PiggyScreen(onBack: () -> Unit, vm: GrowthViewModel = hiltViewModel()) {
    // Piggy bank screen: loads the piggy state, shows how full it is against its capacity and
    // opening threshold, and offers the purchase that opens it.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Null when the context is not an Activity; the piggy then does not open.
    val activity = ctx as? Activity
    // Requested once per entry into composition; Loading shows until ui.piggy is set.
    LaunchedEffect(Unit) { vm.loadPiggy() }
    val p = ui.piggy
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Kumbara", onBack)
            if (p == null) { Loading(); return@Column }
            Column(Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // kumbara — açılabilirken sallanır, doluluğa göre büyür
                val wobble = rememberInfiniteTransition(label = "pig")
                // Endless ±6° rocking over 700 ms per direction, reversing each time. It is
                // applied to the pig only while canOpen is true, so a closed piggy stays still.
                val rot by wobble.animateFloat(-6f, 6f,
                    infiniteRepeatable(tween(700, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "rot")
                // Fill fraction clamped to 0..1. Example: 300 gold of 1000 capacity gives 0.3,
                // which scales the pig to 1 + 0.3×0.15 = 1.045 and fills 30% of the bar. A gold
                // count above capacity still draws as full.
                val fill = (p.gold.toFloat() / p.capacity).coerceIn(0f, 1f)
                // Fill changes animate over 1200 ms, and the animated value drives both the pig
                // scale and the bar width.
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
                // Only the busy value "iap" counts as a purchase in progress for the label; any
                // non-null busy still disables the button.
                val buying = ui.busy == "iap"
                // henüz açılamıyorsa eksik altın miktarını göster
                val label = if (buying) "…" else if (p.canOpen) "KUMBARAYI AÇ  ·  $price" else {
                    val left = p.minToOpen - p.gold
                    "🔒 $left ALTIN DAHA"
                }
                // Enabled only when the piggy can open and no other action is busy. The click
                // needs an Activity and is dropped when the context is not one.
                GradientButton(label, Modifier.fillMaxWidth(),
                    brush = if (p.canOpen) K.goldBrush else K.primaryBrush,
                    enabled = p.canOpen && ui.busy == null,
                    onClick = { activity?.let { vm.openPiggy(it) } })
                // The count of past openings is hidden until the piggy has been opened at least
                // once.
                if (p.openedCount > 0)
                    Text("Şimdiye kadar ${p.openedCount} kez açtın", color = K.muted, fontSize = 11.sp,
                        modifier = Modifier.padding(top = 8.dp))
            }
        }
        Overlays(vm, ui, this)
    }
}

/**
 * Help text for the piggy bank, naming the opening threshold twice so it matches the marker line
 * on the bar.
 */
@Composable private fun PiggyCardInfo(p: PiggyView) {
    Text("Nasıl çalışır?", fontWeight = FontWeight.Bold, fontSize = 14.sp)
    Text(
        "• ${p.minToOpen} altın eşiğine ulaşınca AÇABİLİRSİN.\n" +
        "• İstersen DOLMASINI BEKLE.\n" +
        "• Doluluk barındaki çizgi ${p.minToOpen} altın: AÇ butonu eşiğe gelince yanar.",
        color = K.muted, fontSize = 11.sp,
    )
}

// Daily three-word screen: loads the trio, then shows the top bar, the list and the overlays.
@Composable
fun TrioScreen(
    onBack: () -> Unit,
    onPlay: (Int) -> Unit,
    vm: GrowthViewModel = hiltViewModel(),
) {
    // Daily three-word screen: loads the trio, then lists its slots and combo reward; picking a
    // slot passes its number to onPlay.
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Loaded once per entry into composition; Loading shows until ui.trio is set.
    LaunchedEffect(Unit) { vm.loadTrio() }
    val trio = ui.trio
    Screen {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            TopBar("Günlük 3 Kelime", onBack)
            if (trio == null) Loading()
            else LazyColumn(
                contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) { trioItems(trio, onPlay) }
        }
        Overlays(vm, ui, this)
    }
}

@Composable
fun CollectionScreen(onBack: () -> Unit, vm: GrowthViewModel = hiltViewModel<GrowthViewModel>()) {
    // Word collection screen: a summary of categories with progress, and a detail list of words
    // for the opened category.
    val uiState by vm.ui.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { vm.loadCollection() }
    // Name of the opened category, saved across configuration changes; null means the summary list
    // is shown.
    var open by rememberSaveable { mutableStateOf<String?>(null) }
    // A local copy lets the null check below smart-cast, so the branches can read c.categories
    // directly.
    val c = uiState.collection
    Screen {
        Column(Modifier.fillMaxSize()) {
            // While a category is open, the top bar shows its name and back only closes the
            // category, so a second back is needed to leave the screen.
            TopBar(
                // Açık kategori varsa başlık olarak o gösterilir; geri önce kategoriyi kapatır.
                title = open ?: "Kelime Koleksiyonu",
                onBack = { if (open != null) open = null else onBack() },
            )
            when {
                c == null -> Loading()
                // özet: her kategoride kelime listesi için satırlar (ilerleme + öğrenildi sayısı)
                open == null -> LazyColumn(
                    contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The summary card's body comes from CollectionCardContent built on the loaded
                    // collection, invoked with that object as receiver.
                    item { KCard(Modifier.fillMaxWidth()) { with(CollectionCardContent(c)) { invoke() } } }
                    // Rows are keyed by category name, so names must be unique, as LazyColumn
                    // rejects duplicate keys. A tap requests that category's words before opening
                    // it, and the detail branch shows Loading until they arrive.
                    items(c.categories, key = { it.category }) { item ->
                        Card(
                            onClick = { vm.loadWords(item.category); open = item.category },
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = Surface),
                            border = BorderStroke(1.dp, GainLight),
                        ) {
                            Column(Modifier.padding(14.dp)) {
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text("Kategori", fontSize = 12.sp, color = RoseFg, fontWeight = FontWeight.Bold,
                                        modifier = Modifier.weight(1f))
                                    Text("%${item.percent}", fontFamily = FontFamily.Monospace, fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold, color = RoseFg)
                                }
                                Spacer(Modifier.height(6.dp))
                                Text(item.category, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = Ink)
                                Spacer(Modifier.height(8.dp))
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Box(Modifier.weight(1f).height(7.dp).clip(RoundedCornerShape(4.dp)).background(InkLine)) {
                                        // Progress width is percent/100 clamped to 0..1. Example:
                                        // 45 gives a 45% bar, and any value above 100 draws as
                                        // full.
                                        Box(Modifier.fillMaxWidth(fraction = (item.percent / 100f).coerceIn(0f, 1f)).height(7.dp)
                                            .background(Rose))
                                    }
                                    Spacer(Modifier.width(10.dp))
                                    Text("${item.have}/${item.total} öğrenildi", fontSize = 11.5.sp, color = Ink2)
                                }
                            }
                        }
                    }
                }
                // detay: bu kategorideki kelimeler
                else -> {
                    // Words are stored per category in a map, so reopening a category already
                    // loaded shows its list at once.
                    val words = uiState.words[open]
                    if (words == null) Loading()
                    else LazyColumn(
                        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Word cards are keyed by id, so ids must be unique within a category.
                        items(words, key = { it.id }) { w ->
                            Card(
                                colors = CardDefaults.cardColors(containerColor = Surface),
                                border = BorderStroke(1.dp, if (w.solved) GainLight else InkLine),
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            // A null word or definition is drawn as empty text.
                                            Text(w.word ?: "", fontWeight = FontWeight.Bold, fontSize = 15.sp, color = Ink)
                                        }
                                        Text(w.definition ?: "", fontSize = 12.sp, color = Ink2, maxLines = 2)
                                    }
                                    // Solved words get the gain colour and an "Öğrenildi" label;
                                    // others are marked as still being learned.
                                    Text(if (w.solved) "✓ Öğrenildi" else "Öğreniyorsun",
                                        fontSize = 10.5.sp, fontWeight = FontWeight.Bold,
                                        color = if (w.solved) Gain else RoseFg)
                                }
                            }
                        }
                    }
                }
            }
        }
        Overlays(vm, uiState, this)
    }
}

@Composable
fun ReferralScreen(onBack: () -> Unit, vm: GrowthViewModel = hiltViewModel()) {
    // Referral screen: loads the referral data, then lists the code card, stats, code entry and
    // invited friends.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    val clip = LocalClipboardManager.current
    // Loaded once per entry into composition; Loading shows until ui.referral is set.
    LaunchedEffect(Unit) { vm.loadReferral() }
    val r = ui.referral
    // Referral code typed by the user, kept across configuration changes.
    var code by rememberSaveable { mutableStateOf("") }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Arkadaşını Davet Et", onBack)
            if (r == null) {
                Loading()
                return@Column
            }
            LazyColumn(
                contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The typed code and its setter are passed down, so the text field state stays
                // here and survives recomposition of the list.
                referralItems(r, clip, vm, ctx, code, { code = it }, ui)
            }
        }
        // Dialogs and toasts drawn on top of the screen content.
        Overlays(vm, ui, this)
    }
}

/** Content of the season screen's lazy column: header, tiers and the season leaderboard. */
internal class SeasonLazyListContent(
    private val season: SeasonView,
    private val ui: State<GrowthUi>,
    private val activity: Activity?,
    private val vm: GrowthViewModel,
) : Function1<LazyListScope, Unit> {
    /**
     * Items are added in this order: header, tiers, then the optional leaderboard.
     * ui.value is read here, so leaderboard rows follow the state at the time this content is
     * built.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The header receives the State object and the activity as well, so it can read current
        // state and start purchases itself.
        lazyColumn.item { SeasonPassHeader(season, ui, activity, vm) }
        // Tier rows are keyed "tier_N", so tier numbers must be unique. Any non-null busy value
        // disables every claim cell, and a claim sends the tier number with the track string from
        // TierRow to vm.claimSeason.
        lazyColumn.items(
            items = season.tiers,
            key = { t -> "tier_${t.tier}" },
        ) { t -> TierRow(t, season.premium, ui.value.busy != null) { track -> vm.claimSeason(t.tier, track) } }
        // The title and rows are added only when seasonTop has entries, so an empty leaderboard
        // adds nothing at all.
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
                        // Rank is the list position plus one, with the first three in gold.
                        Text(
                            "${i + 1}",
                            Modifier.width(28.dp),
                            color = if (i < 3) K.gold else K.muted,
                            fontWeight = FontWeight.Black,
                        )
                        // Avatar is drawn from the username at 30 dp.
                        Avatar(r.username, 30.dp)
                        Spacer(Modifier.width(8.dp))
                        Column(Modifier.weight(1f)) {
                            Text(
                                r.username + if (r.premium) " ✨" else "",
                                color = K.text,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // A title line appears only when the entry has one.
                            r.title?.let {
                                Text(it, color = K.gold, fontSize = 10.sp)
                            }
                        }
                        // Points are shown with a "p" suffix at the row's end.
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

/** Günlük 3 kelime listesi: kelime satırları ve üçünü birden çözmenin kombo ödülü. */
private fun LazyListScope.trioItems(trio: TrioView, onPlay: (Int) -> Unit) {
    // One TrioSlotItemContent is built for all slots. Its callback forwards a slot's slot number
    // to onPlay, and each index item invokes it with that content as receiver.
    val row = TrioSlotItemContent(trio.slots) { onPlay(it.slot) }
    items(trio.slots.size) { i -> with(row) { invoke(i) } }
    item {
        KCard(Modifier.fillMaxWidth()) {
            Text("🎯 Üçünü de çöz, kombo ödülünü al", color = K.text, fontWeight = FontWeight.Black)
            // Gold and XP are always listed and jokers follow through TrioScreenEntryText, all
            // joined with " · ". Example: gold 100, xp 50 and no jokers give "+100 🪙 · +50 XP".
            Text((listOf("+${trio.combo.gold} 🪙", "+${trio.combo.xp} XP") + trio.combo.jokers.entries.map(TrioScreenEntryText))
                .joinToString(" · "), color = K.gold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Davet ekranının listesi: kod kartı, kazanç, arkadaş kodu girişi ve davet edilenler. */
private fun LazyListScope.referralItems(
    view: ReferralView, clip: ClipboardManager, vm: GrowthViewModel, ctx: Context,
    code: String, onCode: (String) -> Unit, ui: GrowthUi,
) {
    // Code card first, then a row of three stats: invited count, rewarded count and total gold
    // earned.
    item { ReferralItem(view, clip, vm, ctx) }
    item {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            StatBox("${view.invited.size}", "Davet", Modifier.weight(1f), emoji = "👥")
            StatBox("${view.rewardedCount}", "Ödül aldı", Modifier.weight(1f), emoji = "✅")
            StatBox("${view.totalEarnedGold}", "Kazancın", Modifier.weight(1f), K.gold, emoji = "🪙")
        }
    }
    // The entry card appears only while the user may enter a code and has not entered one yet. Its
    // button stays disabled for a blank code or while any action is busy, and the code is passed
    // to enterCode exactly as typed.
    if (view.canEnter && !view.entered) item {
        KCard(Modifier.fillMaxWidth()) {
            Text("Arkadaşının davet kodu", color = K.text, fontWeight = FontWeight.Bold)
            OutlinedTextField(code, onCode, Modifier.fillMaxWidth().padding(vertical = 8.dp), singleLine = true)
            GradientButton("KODU GİR", Modifier.fillMaxWidth(), K.primaryBrush,
                enabled = code.isNotBlank() && ui.busy == null, onClick = { vm.enterCode(code) })
        }
    }
    // Invited friends are listed without keys, each showing name, level after "Sv", and ✅ once
    // rewarded or ⏳ until then.
    items(view.invited) { f ->
        Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(K.surface).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text(f.username, color = K.text, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text("Sv ${f.level}  " + if (f.rewarded) "✅" else "⏳", color = K.muted, fontSize = 12.sp)
        }
    }
}
