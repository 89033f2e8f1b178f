/*
 * Shows the intro screen for one game mode before play starts. It collects the view model's state,
 * asks it to load the mode, and renders a loading view, an error box with retry, or the mode's
 * details taken from state.mode. The details are a gradient hero card, stat boxes, rules, a score
 * line, any unfinished marathon run and, for "category", a three-column picker. The picked
 * category name is kept in local remembered state and handed to onStart by the bottom button.
 * InfoBox and CategoryCard are stateless tiles driven only by their arguments.
 */
package com.valtavex.ui.modes

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.LaunchedEffect
import com.valtavex.core.model.CategoryDef
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.components.KCard
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.SectionTitle
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

/** Kategori adı → emoji eşlemesi. */
internal val CAT_EMOJI = mapOf(
    "Hayvan" to "🐾", "Meyve" to "🍎", "Sebze" to "🥕", "Şehir" to "🏙️",
    "Ülke" to "🌍", "Meslek" to "👷", "Renk" to "🎨", "Spor" to "⚽",
    "Yemek" to "🍲", "Eşya" to "🪑", "Doğa" to "🌿", "Bilim" to "🔬",
    "Müzik" to "🎵", "Vücut" to "🫀", "Giysi" to "👕", "Araç" to "🚗",
    "Duygu" to "💭", "Zaman" to "⏳", "Aile" to "👨‍👩‍👧", "Okul" to "🏫",
)

/// ─────────────────────────────────────────────────────────────
///  ModeIntroScreen – oyun modu başlamadan önceki giriş ekranı
/// ─────────────────────────────────────────────────────────────
@Composable
fun ModeIntroScreen(
    mode: String,
    onBack: () -> Unit,
    onStart: (catSlug: String?) -> Unit,
    vm: ModeIntroViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen reads the latest value again when it returns to the foreground.
    val state by vm.s.collectAsStateWithLifecycle()
    // Keyed on mode, so load runs once per distinct mode and not on every recomposition; the retry
    // in ErrorBox calls load directly instead.
    LaunchedEffect(mode) { vm.load(mode) }
    // Holds the chosen category name and starts as null. remember has no key, so the value
    // persists across recompositions while this call stays in composition.
    var picked by remember { mutableStateOf<String?>(null) }

    val def = state.mode
    // The gradient is chosen from the mode string rather than from def, so it needs no loaded
    // data. Any mode not listed, including "daily", gets the teal pair.
    val gradient = when (mode) {
        "category" -> listOf(Color(0xFF8B5CF6), Color(0xFF5B21B6))
        "timed" -> listOf(Color(0xFFEF4444), Color(0xFF991B1B))
        "marathon" -> listOf(Color(0xFFF97316), Color(0xFFC2410C))
        else -> listOf(Color(0xFF14B8A6), Color(0xFF0F766E))
    }

    Screen {
        Column(Modifier.fillMaxSize()) {
            // The fallback title shows while def is still null, during loading or after a failed
            // load.
            TopBar(def?.title ?: "Oyun Modu", onBack = onBack)
            when {
                state.loading -> Loading()
                // This branch also catches a load that ended without an error but produced no mode
                // definition, which then shows the generic not-found message.
                state.error != null || def == null ->
                    ErrorBox(state.error ?: "Mod bulunamadı") { vm.load(mode) }
                else -> {
                    // weight(1f) gives the scrolling content all the height left over, so the
                    // button box below stays pinned at the bottom of the outer Column.
                    Column(
                        Modifier.weight(1f).verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp)
                    ) {
                        // Hero kartı
                        Box(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
                                .background(Brush.linearGradient(gradient))
                                .padding(20.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column {
                                Text(def.emoji, fontSize = 48.sp)
                                Spacer(Modifier.height(6.dp))
                                Text(def.title, color = Color.White,
                                    fontSize = 26.sp, fontWeight = FontWeight.Black)
                                Text(def.desc, color = Color.White.copy(alpha = 0.85f),
                                    fontSize = 14.sp)
                            }
                        }
                        Spacer(Modifier.height(14.dp))

                        // Kutular
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            InfoBox("🪙", "+${def.gold}", "Altın / kelime", Modifier.weight(1f))
                            InfoBox("✨", "+${def.xp}", "XP", Modifier.weight(1f))
                            InfoBox("🎯", "${def.attempts}", "Deneme", Modifier.weight(1f))
                            // The fourth box shows the time limit when the mode has one, otherwise
                            // the allowed word length. For example, minLen 4 and maxLen 7 render
                            // as "4-7".
                            if (def.seconds != null)
                                InfoBox("⏱️", "${def.seconds}s", "Süre", Modifier.weight(1f))
                            else
                                InfoBox("🔤", "${def.minLen}-${def.maxLen}", "Harf", Modifier.weight(1f))
                        }
                        Spacer(Modifier.height(14.dp))

                        // Kurallar
                        KCard(Modifier.fillMaxWidth()) {
                            Column {
                                Text("📖 Nasıl oynanır?", color = K.text,
                                    fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                                Spacer(Modifier.height(8.dp))
                                if (mode == "daily") {
                                    Text(
                                        "Her gün 5 puanlı kelime + bunu harika şekilde çözenler " +
                                            "için ✨ MÜCEVHER adayı bonus kelime gelir. " +
                                            "Sonuçlar tamamlandıktan sonra açıklanır.",
                                        color = K.muted, fontSize = 13.sp
                                    )
                                } else {
                                    // The value returned by RulesCardContent is invoked with this
                                    // Column's receiver, so whatever it emits is laid out inside
                                    // the rules card.
                                    RulesCardContent(mode, def)(this)
                                }
                            }
                        }

                        Spacer(Modifier.height(10.dp))

                        // Skor
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Both branches show def.best; only the label differs, naming it a
                            // streak for marathon.
                            if (mode == "marathon") {
                                Text("En iyi serin: ${def.best}", color = K.text,
                                    fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            } else {
                                Text("Kazandığın: ${def.best}", color = K.text,
                                    fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            }
                            // A cap of zero or below hides the daily counter. The count turns red
                            // once today's gold reaches the cap, for example 50/50.
                            if (def.dailyGoldCap > 0) {
                                Text(
                                    "Bugün: ${def.todayGold}/${def.dailyGoldCap} 🪙",
                                    color = if (def.todayGold >= def.dailyGoldCap)
                                        K.red else K.muted,
                                    fontSize = 13.sp, fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        // Devam eden maraton seri
                        if (mode == "marathon" && state.activeRun != null) {
                            Spacer(Modifier.height(8.dp))
                            // The !! holds only because the enclosing if has just checked
                            // activeRun for null in the same composition pass.
                            Pill("🔥 Devam eden serin var: ${state.activeRun!!.streak} kelime",
                                K.gold)
                        }

                        // Kategori seçici (yalnız category)
                        if (mode == "category") {
                            Spacer(Modifier.height(14.dp))
                            SectionTitle("Kategori seç", Modifier.padding(horizontal = 0.dp))
                            // The grid gets a fixed height because a lazy grid inside a
                            // verticalScroll column would otherwise receive an unbounded height,
                            // which Compose rejects. The row count rounds up: 7 categories give
                            // (7+2)/3 = 3 rows, times 92 gives 276.dp. While the list is empty,
                            // Loading is shown in place of the grid.
                            if (state.categories.isEmpty()) Loading()
                            else LazyVerticalGrid(
                                columns = GridCells.Fixed(3),
                                modifier = Modifier.height(
                                    (((state.categories.size + 2) / 3) * 92).dp
                                ),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Names are the item keys and must be unique. Compose throws if
                                // two items in the grid share a key.
                                items(state.categories, key = { it.name }) { c ->
                                    CategoryCard(c, picked == c.name) { picked = c.name }
                                }
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                    }
                }
            }
            // The button sits outside the scrolling column, so it stays visible, and it appears
            // whenever a mode definition exists.
            if (def != null) {
                Box(Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
                    // Only marathon with an unfinished run gets the continue label; every other
                    // case shows the start label.
                    val label = when {
                        mode == "marathon" && state.activeRun != null -> "SERİYE DEVAM  ▶"
                        else -> "BAŞLA  ▶"
                    }
                    // In category mode the button stays disabled until a tile is picked. picked is
                    // only ever set by the category grid, which is the sole source of the slug
                    // passed to onStart.
                    GradientButton(
                        label, Modifier.fillMaxWidth(),
                        brush = K.goldBrush,
                        enabled = mode != "category" || picked != null,
                        onClick = { onStart(picked) }
                    )
                }
            }
        }
    }
}

/**
 * Renders a small stat tile: an emoji, a value in gold and a muted label. The caller's modifier
 * carries weight(1f), so the three or four tiles share the row width equally.
 */
@Composable
private fun InfoBox(emoji: String, v: String, l: String, modifier: Modifier) {
    Column(
        modifier.clip(RoundedCornerShape(14.dp)).background(K.surface)
            .border(1.dp, K.line, RoundedCornerShape(14.dp))
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(emoji, fontSize = 18.sp)
        Text(v, color = K.gold, fontSize = 15.sp, fontWeight = FontWeight.Black)
        Text(l, color = K.muted, fontSize = 10.sp)
    }
}

/** One tile of the category picker; the selected one gets a primary border. */
@Composable
internal fun CategoryCard(category: CategoryDef, selected: Boolean, onClick: () -> Unit) {
    // clip comes before background, so the fill follows the rounded corners. clickable comes
    // before padding, so the whole tile, padding included, responds to taps.
    Box(
        Modifier.clip(RoundedCornerShape(16.dp))
            .background(K.surface)
            .border(
                2.dp,
                if (selected)
                    K.primary else K.line,
                RoundedCornerShape(16.dp)
            )
            .clickable { onClick() }
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The emoji lookup is an exact match on the category name; any name missing from
            // CAT_EMOJI falls back to the tag emoji.
            Text(CAT_EMOJI[category.name] ?: "🏷️", fontSize = 24.sp)
            Text(category.name, color = K.text, fontSize = 11.sp,
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
