/*
 * Drives the challenge, cosmetics, tournament and VIP Compose screens end to end by clicking
 * visible texts. The shows helper alternates compose.waitForIdle with Program.waitUntil, so server
 * replies and recomposition both get to run before each lookup. Callbacks write into local
 * variables, and the tests poll those to see that a flow reached its end. One test keeps the
 * challenges screen in a saveable state holder to check that a picker opened from a route appears
 * only once.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtavex.testing.Program
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The written screens drive their jobs through the fragments they are built from. */
@RunWith(RobolectricTestRunner::class)
class SocialScreensTest {
    @get:Rule val compose = createComposeRule()

    /** Lets the stand-in answer (main looper) and the screen recompose until [text] is on it. */
    private fun shows(text: String, substring: Boolean = false) =
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun challengeAFriendFromThePicker() {
        Program.signIn()
        var started: Long? = null
        // The second callback receives the started challenge's id.
        compose.setContent { ChallengesScreen({}, { started = it }, {}, vm = Program.viewModel()) }
        shows("MEYDAN OKU")
        // The exact-text match picks the list's button, which opens the friend picker; the 🎯
        // button below confirms the choice.
        compose.onNodeWithText("MEYDAN OKU").performClick()
        shows("Ayşe")
        compose.onNodeWithText("Ayşe").performClick()
        compose.onNodeWithText("🎯 MEYDAN OKU").performClick()
        Program.waitUntil { compose.waitForIdle(); started != null }
    }

    @Test fun aFriendNamedByTheRouteOpensThePickerOnThem() {
        Program.signIn()
        var started: Long? = null
        // initialFriendId = 1 opens the picker with that friend already chosen, so one confirm is
        // enough.
        compose.setContent { ChallengesScreen({}, { started = it }, {}, initialFriendId = 1, vm = Program.viewModel()) }
        shows("🎯 MEYDAN OKU")
        compose.onNodeWithText("🎯 MEYDAN OKU").performClick()
        Program.waitUntil { compose.waitForIdle(); started != null }
    }

    @Test fun thePickerOnARoutesFriendOpensOnlyOnce() {
        Program.signIn()
        val vm = Program.viewModel<SocialViewModel>()
        // Compose state, so flipping it removes the screen from composition and then puts it back.
        var shown by mutableStateOf(true)
        // As in the app's navigation, the screen's saved state outlives a trip to another screen.
        compose.setContent {
            val saved = rememberSaveableStateHolder()
            // The key "challenges" lets the screen's saved state outlive its removal while shown
            // is false.
            if (shown) saved.SaveableStateProvider("challenges") { ChallengesScreen({}, {}, {}, initialFriendId = 1, vm = vm) }
        }
        shows("🎯 MEYDAN OKU")
        // The picker is dismissed with its cancel button, and the screen is then hidden and shown
        // again with initialFriendId still set.
        compose.onNodeWithText("Vazgeç").performClick()
        shown = false
        compose.waitForIdle()
        shown = true
        shows("Meydan Okumalar")
        // Once the list is back, the confirm button must be absent, meaning the picker did not
        // reopen.
        assertTrue(compose.onAllNodes(hasText("🎯 MEYDAN OKU")).fetchSemanticsNodes().isEmpty())
    }

    @Test fun buyAndEquipOnTheCosmeticsScreen() {
        Program.signIn()
        val vm = Program.viewModel<SocialViewModel>()
        compose.setContent { CosmeticsScreen({}, vm = vm) }
        shows("200 🪙")
        // Combining with hasClickAction picks the fox's buy button rather than any other node
        // showing the price.
        compose.onNode(hasText("200 🪙") and hasClickAction()).performClick()
        shows("KULLAN")
        // The equip button shows up only after the purchase, and clicking it must mark the fox
        // equipped.
        compose.onNodeWithText("KULLAN").performClick()
        Program.waitUntil { compose.waitForIdle(); vm.ui.value.cosmetics!!.avatars.first { it.id == "fox" }.equipped }
    }

    @Test fun joinATournamentFromItsStandings() {
        Program.signIn()
        compose.setContent { TournamentsScreen({}, vm = Program.viewModel()) }
        shows("Haftalık Turnuva")
        compose.onNodeWithText("Haftalık Turnuva").performClick()
        shows("KATIL · 100 🪙")
        compose.onNodeWithText("KATIL · 100 🪙").performClick()
        shows("✓ Katıldın")
    }

    @Test fun vipScreenShowsPriceAndBenefitsAndSaysWhyItCannotSubscribe() {
        Program.signIn()
        compose.setContent { VipScreen({}, vm = Program.viewModel()) }
        shows("Her gün 200 altın")
        // A substring match is used because the button label carries more than this text.
        val cta = compose.onAllNodes(hasText("VIP ÜYE OL", substring = true)).fetchSemanticsNodes()
        assertTrue(cta.isNotEmpty())
        compose.onNode(hasText("VIP ÜYE OL", substring = true)).performClick()
        shows("Google Play", substring = true)
    }
}
