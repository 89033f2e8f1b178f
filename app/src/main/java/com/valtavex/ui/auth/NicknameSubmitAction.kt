package com.valtavex.ui.auth

import androidx.compose.runtime.MutableState

/** Submit click → setNick(...) with the final nickname. */
internal class NicknameSubmitAction(
    private val vm: AuthViewModel,
    private val onDone: () -> Unit,
    private val nick: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Reads nick at click time, so the latest edited value is submitted.
        vm.setNick(nick.value, onDone)
    }
}
