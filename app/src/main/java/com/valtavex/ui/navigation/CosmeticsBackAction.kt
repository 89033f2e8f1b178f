/*
 * Pops the top back-stack entry, leaving the cosmetics screen.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class CosmeticsBackAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
