/*
 * Callback that clears the shared open clan id by setting it to null.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

internal class ClanScreenClearOpen(private val open: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        open.value = null
    }
}
