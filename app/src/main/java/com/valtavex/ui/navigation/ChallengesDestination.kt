/*
 * Shows the challenges screen for a back-stack entry, wiring its back, start-game and open-friends
 * callbacks to actions that share one controller, and passing on any friend id found in the
 * entry's arguments.
 */
package com.valtavex.ui.navigation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtavex.ui.social.ChallengesScreen

internal class ChallengesDestination(private val nav: NavHostController) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, e: NavBackStackEntry) {
        // A missing argument or non-numeric text both give null, so the screen then gets no
        // initial friend id.
        val friend = e.arguments?.getString("friend")?.toLongOrNull()
        ChallengesScreen(
            onBack = ChallengesBackAction(nav),
            onStartGame = ChallengeStartAction(nav),
            onOpenFriends = OpenFriendsAction(nav),
            initialFriendId = friend,
        )
    }
}
