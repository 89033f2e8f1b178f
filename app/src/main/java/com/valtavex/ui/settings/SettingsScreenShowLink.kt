/*
 * Callback that sets the shared flag to true; calling it again leaves it true.
 */
package com.valtavex.ui.settings

import androidx.compose.runtime.MutableState

private class SettingsScreenShowLink(private val showLinkState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLinkState.value = true
    }
}
