package com.valtavex.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.viewModelScope
import com.valtavex.testing.Program
import com.valtavex.ui.community.CommunityViewModel
import kotlinx.coroutines.job
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home as the program shows it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val compose = createComposeRule()

    private fun shows(text: String) =
        Program.waitUntil { compose.waitForIdle(); compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun comingBackToHomeRefreshesItsPanels() {
        Program.signIn()
        val vm = Program.viewModel<HomeViewModel>()
        var shown by mutableStateOf(true)
        compose.setContent { if (shown) HomeScreen({}, vm) }
        shows("Günlük kart hazır")
        // Both refreshes (init and the screen's) done, only the socket collector left.
        Program.waitUntil { vm.viewModelScope.coroutineContext.job.children.count() == 1 }
        // Away from home (as on the cards screen) the daily card is taken.
        shown = false
        compose.waitForIdle()
        val cards = Program.viewModel<CommunityViewModel>()
        cards.dailyCard()
        Program.waitUntil { cards.ui.value.got != null }
        shown = true
        shows("Kart koleksiyonu")
    }
}
