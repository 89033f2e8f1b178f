package com.valtavex.ui.growth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.Gain
import com.valtavex.ui.theme.GainLight
import com.valtavex.ui.theme.Ink
import com.valtavex.ui.theme.Ink2
import com.valtavex.ui.theme.InkLine
import com.valtavex.ui.theme.Rose
import com.valtavex.ui.theme.RoseFg
import com.valtavex.ui.theme.Surface
import com.valtavex.ui.theme.Warn

@Composable
fun CollectionScreen(onBack: () -> Unit, vm: GrowthViewModel = hiltViewModel<GrowthViewModel>()) {
    val uiState by vm.ui.collectAsStateWithLifecycle()
    // Keyed on Unit, so the collection loads once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { vm.loadCollection() }
    // The open category id survives rotation and state restore; null means the summary list is
    // shown.
    var open by rememberSaveable { mutableStateOf<String?>(null) }
    // A local copy lets the null check below smart-cast, so the branches can read c.items
    // directly.
    val c = uiState.collection
    Screen {
        Column(Modifier.fillMaxSize()) {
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
                    // Category ids serve as item keys, so they must be unique within the list; a
                    // duplicate key makes LazyColumn throw.
                    items(c.items, key = { it.category_id }) { item ->
                        Card(
                            onClick = { vm.openCollectionCategory(item.category_id); open = item.category_id },
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = Surface),
                            border = BorderStroke(1.dp, GainLight),
                        ) {
                            Column(Modifier.padding(14.dp)) {
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text("Kategori", fontSize = 12.sp, color = RoseFg, fontWeight = FontWeight.Bold,
                                        modifier = Modifier.weight(1f))
                                    // The percent sign comes before the number, as in Turkish,
                                    // e.g. "%45".
                                    Text("%${item.percent}", fontFamily = FontFamily.Monospace, fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold, color = RoseFg)
                                }
                                Spacer(Modifier.height(6.dp))
                                Text(item.title, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = Ink)
                                Spacer(Modifier.height(8.dp))
                                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Box(Modifier.weight(1f).height(7.dp).clip(RoundedCornerShape(4.dp)).background(InkLine)) {
                                        // The fill width is the percent as a fraction, clamped so
                                        // bad values cannot overflow the track: 45 gives 0.45, 130
                                        // gives 1, and -5 gives 0.
                                        Box(Modifier.fillMaxWidth(fraction = (item.percent / 100f).coerceIn(0f, 1f)).height(7.dp)
                                            .background(Rose))
                                    }
                                    Spacer(Modifier.width(10.dp))
                                    // This shows, for example, "12/40 öğrenildi".
                                    Text("${item.learned}/${item.total} öğrenildi", fontSize = 11.5.sp, color = Ink2)
                                }
                            }
                        }
                    }
                }
                // detay: bu kategorideki kelimeler
                else -> {
                    // The word lists are stored per category id; having no entry yet for the open
                    // id means the words are still loading.
                    val words = uiState.words[open]
                    if (words == null) Loading()
                    else LazyColumn(
                        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Word ids must be unique within one category's list, because they are
                        // used as item keys.
                        items(words, key = { it.eid }) { w ->
                            Card(
                                colors = CardDefaults.cardColors(containerColor = Surface),
                                border = BorderStroke(1.dp, if (w.learned) GainLight else InkLine),
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Text(w.word, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = Ink)
                                            // A star is shown only when stat is exactly
                                            // "favorite"; any other value gets no mark.
                                            if (w.stat == "favorite") {
                                                Spacer(Modifier.width(6.dp))
                                                // The star is decorative, so it has no content
                                                // description for accessibility services.
                                                Icon(Icons.Default.Star, null, tint = Warn, modifier = Modifier.size(13.dp))
                                            }
                                        }
                                        // The meaning is capped at two lines so that long
                                        // definitions don't stretch the card.
                                        Text(w.meaning, fontSize = 12.sp, color = Ink2, maxLines = 2)
                                    }
                                    Text(if (w.learned) "✓ Öğrenildi" else "Öğreniyorsun",
                                        fontSize = 10.5.sp, fontWeight = FontWeight.Bold,
                                        color = if (w.learned) Gain else RoseFg)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Overlays gets the Screen scope and is composed after the main column.
        Overlays(vm, uiState, this)
    }
}
