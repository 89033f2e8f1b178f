/*
 * Pushes the friends route, keeping the current entry on the back stack beneath it.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

/** Arkadaşlar ekranını aç. */
internal class OpenFriendsAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.navigate("friends")
    }
}
