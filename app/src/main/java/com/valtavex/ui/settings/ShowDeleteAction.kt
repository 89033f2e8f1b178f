/*
 * Zero-argument callback that only ever sets the shared showDelete flag to true.
 */
package com.valtavex.ui.settings

import androidx.compose.runtime.MutableState

internal class ShowDeleteAction(private val showDelete: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDelete.value = true
    }
}
