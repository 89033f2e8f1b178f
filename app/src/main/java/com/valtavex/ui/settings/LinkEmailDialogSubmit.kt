package com.valtavex.ui.settings

import android.util.Patterns
import androidx.compose.runtime.MutableState

private class LinkEmailDialogSubmit(
    private val onSubmit: (String, String) -> Unit,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val passwordConfirmState: MutableState<String>,
    private val localErrState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Validates the form; submits only when no error message was set.
        val err = when {
            // Checks run in order and only the first failure is shown. Surrounding spaces are
            // ignored here and on submit.
            !Patterns.EMAIL_ADDRESS.matcher(emailState.value.trim()).matches() -> "Geçerli bir e-posta gir"
            // Exactly 6 characters passes this check.
            passwordState.value.length < 6 -> "Şifre en az 6 karakter"
            passwordState.value != passwordConfirmState.value -> "Şifreler aynı değil"
            else -> null
        }
        // Assigned even when null, so an error from an earlier attempt is cleared.
        localErrState.value = err
        if (localErrState.value == null) onSubmit(emailState.value.trim(), passwordState.value)
    }
}
