/*
 * Pops the top back-stack entry, leaving the VIP screen.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class VipBackAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
