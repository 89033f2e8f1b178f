/*
 * Shows the nickname screen and gives it a completion callback that navigates to the home route
 * with HomeNavOptions, so the back stack is reset when the nickname step finishes.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.auth.NicknameScreen

internal class NicknameDestination(private val nav: NavHostController) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        NicknameScreen(onDone = NicknameDoneAction(nav))
    }
}
