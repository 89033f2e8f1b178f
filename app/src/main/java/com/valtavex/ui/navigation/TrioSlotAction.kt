/*
 * Turns a chosen slot number into a game route with mode "trio" and pushes it on the controller.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

/** Trio oyununu seçilen slotla başlatır. */
internal class TrioSlotAction(private val nav: NavHostController) : (Int) -> Unit {
    /**
     * The slot is passed to Routes.game unchanged.
     */
    override fun invoke(slot: Int) {
        nav.navigate(Routes.game("trio", slot))
    }
}
