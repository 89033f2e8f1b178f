/*
 * Writes each typed value into the email state as is, so Compose readers of that state recompose.
 */
package com.valtavex.ui.settings

import androidx.compose.runtime.MutableState

internal class LinkEmailDialogEmailChange(private val emailState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        emailState.value = it
    }
}
