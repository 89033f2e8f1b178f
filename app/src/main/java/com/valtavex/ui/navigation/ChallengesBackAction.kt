package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class ChallengesBackAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
