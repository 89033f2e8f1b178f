/*
 * Hosts the trio screen as a navigation destination, building its back and play callbacks from the
 * held NavHostController each time invoke runs.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.growth.TrioScreen

internal class TrioDestination(private val nav: NavHostController) {
    /**
     * As in the season destination, the scope and entry parameters are accepted but never read.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The slot chosen on this screen reaches the game route through TrioSlotAction.
        TrioScreen(
            onBack   = TrioBackAction(nav),
            onPlay = TrioSlotAction(nav),
        )
    }
}
