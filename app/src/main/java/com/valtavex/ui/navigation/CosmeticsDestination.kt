/*
 * Shows the cosmetics screen for a navigation entry, with a back callback bound to the same
 * controller.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.social.CosmeticsScreen

internal class CosmeticsDestination(private val nav: NavHostController) {
    /**
     * The lint suppression is needed because this composable is named invoke, not a capitalised
     * name.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        CosmeticsScreen(onBack = CosmeticsBackAction(nav))
    }
}
