/*
 * Pops the top back-stack entry, leaving the piggy screen.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class PiggyBackAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
