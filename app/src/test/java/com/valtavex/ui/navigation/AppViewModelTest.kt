/*
 * Checks that AppViewModel picks the home route as its start destination once Program.signIn has
 * stored a session, reading the suspend result with runBlocking.
 */
package com.valtavex.ui.navigation

import com.valtavex.testing.Program
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    @Test fun storedTokenStartsAtHome() {
        Program.signIn()
        val vm = Program.viewModel<AppViewModel>()
        assertEquals(Routes.HOME, runBlocking { vm.startDestination() })
    }
}
