/*
 * Shows the piggy screen for a navigation entry, with a back callback that pops the same
 * controller's back stack.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.growth.PiggyScreen

/**
 * A new back action is built on each recomposition, and each one wraps the same controller.
 */
internal class PiggyDestination(private val nav: NavHostController) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        PiggyScreen(onBack = PiggyBackAction(nav))
    }
}
