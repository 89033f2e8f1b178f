/*
 * Pushes the season history route; navigate throws if no destination has this route.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class SeasonHistoryAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.navigate("season/history")
    }
}
