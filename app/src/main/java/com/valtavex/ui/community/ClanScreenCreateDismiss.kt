/*
 * Dismiss action for the create form that sets the shared create flag to false.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

internal class ClanScreenCreateDismiss(private val create: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        setClanScreenCreate(create, false)
    }
}
