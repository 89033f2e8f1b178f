/*
 * Pops the top back-stack entry, leaving the season screen.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class SeasonBackAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
