/*
 * On finishing the nickname, goes to the home route, applying HomeNavOptions.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavHostController

internal class NicknameDoneAction(private val nav: NavHostController) : () -> Unit {
    override fun invoke() {
        nav.navigate("home", HomeNavOptions)
    }
}
