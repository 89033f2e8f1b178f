/*
 * Shows the VIP screen for a navigation entry, with a back callback that pops this entry from the
 * same controller's back stack.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.social.VipScreen

internal class VipDestination(private val nav: NavHostController) {
    /**
     * The suppression covers the lowercase composable name invoke.
     */
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        VipScreen(onBack = VipBackAction(nav))
    }
}
