package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

/**
 * While a clan is open, leaving the screen takes two back presses.
 */
internal class ClanScreenBackOrClose(private val onBack: () -> Unit, private val open: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        // Closes an opened clan first; only leaves the screen when none is open
        if (open.value != null) {
            open.value = null
        } else {
            onBack()
        }
    }
}
