/*
 * Stores the confirmation text untrimmed; on submit it must equal the password state exactly,
 * spaces included.
 */
package com.valtavex.ui.settings

import androidx.compose.runtime.MutableState

internal class LinkEmailDialogPasswordConfirmChange(private val passwordConfirmState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        passwordConfirmState.value = it
    }
}
