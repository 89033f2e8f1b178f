/*
 * Stores each typed password in its state untrimmed, so spaces count toward the six-character
 * minimum checked on submit.
 */
package com.valtavex.ui.settings

import androidx.compose.runtime.MutableState

internal class LinkEmailDialogPasswordChange(private val passwordState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        passwordState.value = it
    }
}
