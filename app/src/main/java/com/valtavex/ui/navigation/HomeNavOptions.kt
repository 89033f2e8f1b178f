/*
 * Option block handed to navigate, so the pop rule runs as the new destination is pushed.
 */
package com.valtavex.ui.navigation

import androidx.navigation.NavOptionsBuilder

/** Home'a gidince geri yığınını temizler. */
internal object HomeNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0);
    }
}
