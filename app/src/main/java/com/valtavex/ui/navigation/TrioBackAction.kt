/*
 * Pops the top back-stack entry, leaving the trio screen.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class TrioBackAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
