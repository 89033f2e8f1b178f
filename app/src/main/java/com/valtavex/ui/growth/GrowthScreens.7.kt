package com.valtavex.ui.growth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar

// Daily three-word screen: loads the trio, then shows the top bar, the list and the overlays.
@Composable
fun TrioScreen(
    onBack: () -> Unit,
    onPlay: (Int) -> Unit,
    vm: GrowthViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsStateWithLifecycle()
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadTrio() }
    // Copied to a local so the null check below smart-casts it; a delegated property cannot be
    // smart-cast.
    val trio = ui.trio
    Screen {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            TopBar("Günlük 3 Kelime", onBack)
            // A null trio means it has not loaded yet.
            if (trio == null) Loading()
            else LazyColumn(
                contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) { trioItems(trio, onPlay) }
        }
        Overlays(vm, ui, this)
    }
}
