/*
 * Hosts the season screen as a navigation destination, building its back and history callbacks
 * from the held NavHostController.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.growth.SeasonScreen

internal class SeasonDestination(private val nav: NavHostController) {
    /**
     * The lint suppression covers a lowercase composable operator; the animation scope and back
     * stack entry are accepted but not read.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back pops this entry, while history pushes season/history on top of it.
        SeasonScreen(onBack = SeasonBackAction(nav), onHistory = SeasonHistoryAction(nav))
    }
}
