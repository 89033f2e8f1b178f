/*
 * Shows levels in a four-column grid driven by LevelsViewModel state, with a header pill counting
 * finished levels against the total. The first page is requested once on entry. One effect then
 * jumps the grid near the current level, and another requests more items as the user nears the
 * end. Each cell is drawn by LevelCell, whose look and tap handling depend on the completed,
 * unlocked and current flags.
 */
package com.valtavex.ui.levels

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.core.model.LevelItem
import com.valtavex.ui.components.ErrorBox
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Pill
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar
import com.valtavex.ui.theme.K

@Composable
fun LevelsScreen(
    onBack: () -> Unit,
    onPlay: (Int) -> Unit,
    vm: LevelsViewModel = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    val grid = rememberLazyGridState()

    // Keyed on Unit, so this load runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.load(1) }

    // Aktif bölüme otomatik kaydır.
    LaunchedEffect(state.items.isNotEmpty(), state.current) {
        // Jumps only when the current level is above 8. Because the effect is keyed on whether
        // items exist, it runs again once the first items arrive.
        if (state.items.isNotEmpty() && state.current > 8) {
            // Example: current 20 gives index 14. The clamp keeps the index inside the loaded list
            // when current is beyond it.
            val idx = (state.current - 6).coerceIn(0, state.items.lastIndex)
            grid.scrollToItem(idx)
        }
    }

    // Sondaki infinite scroll.
    LaunchedEffect(grid.firstVisibleItemIndex, state.items.size) {
        // With 100 items this fires once the first visible index passes 60. Every index change
        // past that point runs it again; more() skips while a page is still loading.
        if (state.items.isNotEmpty() &&
            grid.firstVisibleItemIndex > state.items.size - 40
        ) vm.more()
    }

    Screen {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            TopBar("Bölümler", onBack) {
                // Shows current minus one as the finished count, so a current value of 1 or 0 both
                // display 0.
                Pill(
                    "${(state.current - 1).coerceAtLeast(0)} / ${state.total}",
                    K.green,
                    Modifier.padding(end = 12.dp),
                )
            }
            when {
                // Loading is checked first, so an error stays hidden while a reload is running.
                state.loading -> Loading()
                // Retry restarts from page 1 through the same load call used on entry.
                state.error != null -> ErrorBox(state.error!!, { vm.load(1) })
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    state = grid,
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Level numbers are used as item keys, so they must be unique in the list
                    // because Compose rejects duplicate keys.
                    items(state.items, key = { it.levelNumber }) { lv ->
                        LevelCell(
                            lv,
                            isCurrent = (lv.levelNumber == state.current),
                            onClick = { onPlay(lv.levelNumber) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun LevelCell(level: LevelItem, isCurrent: Boolean, onClick: () -> Unit) {
    // The branch order sets priority: a completed level keeps its green fill even when it is also
    // current, and locked levels get a flat single-colour brush.
    val bg = when {
        level.completed -> Brush.verticalGradient(listOf(K.green, K.greenDark))
        isCurrent -> K.primaryBrush
        level.unlocked -> Brush.verticalGradient(listOf(K.surfaceHi, K.surface))
        else -> Brush.verticalGradient(listOf(K.bg2, K.bg2))
    }
    // The current level gets a gold 2 dp border whether or not it is completed.
    val borderColor = if (isCurrent) K.gold else K.line
    // Clipping before the background gives the fill rounded corners. Because clickable is disabled
    // for locked cells, onPlay is never called with a locked level number.
    Column(
        modifier = Modifier
            .aspectRatio(0.85f)
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(if (isCurrent) 2.dp else 1.dp, borderColor, RoundedCornerShape(16.dp))
            .clickable(enabled = level.unlocked) { onClick() }
            .padding(6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (!level.unlocked) {
            Text("🔒", fontSize = 18.sp)
        } else {
            Text(
                level.levelNumber.toString(),
                color = androidx.compose.ui.graphics.Color.White,
                fontWeight = FontWeight.Black,
                fontSize = 22.sp,
            )
        }
        Text(
            level.category,
            color = if (level.unlocked) androidx.compose.ui.graphics.Color.White.copy(alpha = 0.8f)
                    else K.muted,
            fontSize = 9.sp,
            maxLines = 1,
        )
        if (level.completed) {
            // Missing stars count as zero, which shows three empty stars. A value of 2 shows two
            // filled stars and one empty.
            val s = level.stars ?: 0
            Text(
                "★".repeat(s) + "☆".repeat(3 - s),
                color = K.gold,
                fontSize = 11.sp,
            )
        } else if (level.unlocked) {
            // Unlocked levels that are not finished show the word length instead of stars. Locked
            // levels show neither line.
            Text(
                "${level.wordLength} harf",
                color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.6f),
                fontSize = 9.sp,
            )
        }
    }
}
