/*
 * Covers LevelsViewModel's paged level map and ModeIntroViewModel's per-mode intro. The map loads
 * 100 levels per page, and more appends the next page while ignoring calls made during a load. The
 * intro load fills the mode with its categories or active run, or sets an error and clears the
 * mode for an unknown id.
 */
package com.valtavex.ui.levels

import com.valtavex.testing.Program
import com.valtavex.ui.game.GameViewModel
import com.valtavex.ui.modes.ModeIntroViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The level map (page by page) and a mode's intro (rules, best, active run, categories). */
@RunWith(RobolectricTestRunner::class)
class LevelsAndModesTest {
    @Test fun levelMapLoadsPageByPage() {
        Program.signIn()
        val vm = Program.viewModel<LevelsViewModel>()
        Program.waitUntil { !vm.s.value.loading }
        // The first page holds levels 1 to 100 and reports more to come.
        assertEquals(100, vm.s.value.items.size)
        assertTrue(vm.s.value.hasMore)
        vm.more(); vm.more() // a second scroll event while page 2 loads asks for nothing more
        Program.waitUntil { vm.s.value.items.size == 200 }
        assertEquals(2, vm.s.value.page)
        // Index 100 is the first entry of page 2, level 101.
        assertEquals(101, vm.s.value.items[100].levelNumber)
        vm.more()
        Program.waitUntil { vm.s.value.page == 3 }
        // Three pages give levels 1 through 300 in order with no repeats. That confirms the
        // doubled more call fetched page 2 only once.
        assertEquals((1..300).toList(), vm.s.value.items.map { it.levelNumber })
    }

    @Test fun categoryModeShowsItsDefinitionAndCategories() {
        Program.signIn()
        val vm = Program.viewModel<ModeIntroViewModel>()
        vm.load("category")
        Program.waitUntil { vm.s.value.categories.isNotEmpty() }
        assertEquals("category", vm.s.value.mode!!.id)
        assertEquals(null, vm.s.value.error)
    }

    @Test fun marathonShowsTheActiveRunAndAClosedModeSaysSo() {
        Program.signIn()
        // Opening a marathon game first starts a run, which the intro must then report as active
        // with the same id.
        val game = Program.viewModel<GameViewModel>("mode" to "marathon", "level" to 0)
        Program.waitUntil { game.ui.value.session != null }
        val vm = Program.viewModel<ModeIntroViewModel>()
        vm.load("marathon")
        Program.waitUntil { !vm.s.value.loading }
        assertEquals(game.ui.value.session!!.run!!.id, vm.s.value.activeRun!!.id)
        vm.load("nope")
        Program.waitUntil { vm.s.value.error != null }
        // An unknown mode leaves mode null and loading false, with the error set.
        assertEquals(null, vm.s.value.mode)
        assertFalse(vm.s.value.loading)
    }
}
