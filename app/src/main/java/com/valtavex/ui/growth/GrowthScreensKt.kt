package com.valtavex.ui.growth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtavex.ui.components.Loading
import com.valtavex.ui.components.Screen
import com.valtavex.ui.components.TopBar

@Composable
fun ReferralScreen(onBack: () -> Unit, vm: GrowthViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED.
    val ui by vm.ui.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    val clip = LocalClipboardManager.current
    // Runs once when the screen enters composition, not on each recomposition; it runs again only
    // if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { vm.loadReferral() }
    // Held in a local so the null check smart-casts it for referralItems.
    val r = ui.referral
    // Referral code typed by the user, kept across configuration changes.
    var code by rememberSaveable { mutableStateOf("") }
    Screen {
        Column(Modifier.fillMaxSize()) {
            TopBar("Arkadaşını Davet Et", onBack)
            // Until the referral arrives, only the bar and a spinner show; the early return skips
            // the list, while Overlays outside this Column still draws.
            if (r == null) {
                Loading()
                return@Column
            }
            LazyColumn(
                contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                referralItems(r, clip, vm, ctx, code, { code = it }, ui)
            }
        }
        // Dialogs and toasts drawn on top of the screen content.
        Overlays(vm, ui, this)
    }
}
