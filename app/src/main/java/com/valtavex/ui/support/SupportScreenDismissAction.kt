/*
 * Clears showNew on dismiss unless busy is true.
 */
package com.valtavex.ui.support

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class SupportScreenDismissAction(
    private val busy: State<Boolean>,
    private val showNew: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // While busy, dismiss does nothing and showNew stays as it is.
        if (!busy.value) showNew.value = false
    }
}
