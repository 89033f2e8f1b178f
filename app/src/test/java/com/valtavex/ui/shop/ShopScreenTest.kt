/*
 * Renders ShopScreen in Compose under Robolectric, using a ShopViewModel whose catalog has already
 * loaded, and clicks through it. The VIP row must call onVip, and the joker and bundle tabs must
 * each show their own items.
 */
package com.valtavex.ui.shop

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.valtavex.testing.Program
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopScreenTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    @Test fun tabsSwitchAndTheVipRowOpensVip() {
        Program.signIn()
        val vm = Program.viewModel<ShopViewModel>()
        // Waiting for the catalog first means the screen starts with real data rather than in its
        // loading state.
        Program.waitUntil { !vm.s.value.loading && vm.s.value.catalog != null }
        var vip = false
        // onVip only flips a local flag, so the test can see that the row fired the callback.
        compose.setContent { ShopScreen(onBack = {}, onVip = { vip = true }, vm = vm) }
        compose.onNodeWithText("VIP Üyelik").performScrollTo().performClick()
        assertTrue(vip)
        compose.onNodeWithText("🃏 Jokerler").performClick()
        compose.onNodeWithText("Harf İpucu").assertExists()
        compose.onNodeWithText("🎁 Paketler").performClick()
        compose.onNodeWithText("Başlangıç Paketi").assertExists()
    }
}
