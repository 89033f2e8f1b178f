package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

/** Meydan okuma oyununu verilen kimlikle başlatır. */
internal class ChallengeStartAction(private val nav: NavHostController) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // Opens the game route in challenge mode with the id as Int.
        nav.navigate(Routes.game("challenge", id.toInt()))
    }
}
