package com.valtavex.ui.auth

import androidx.compose.runtime.MutableState

/** Ignores input longer than max+2 and strips spaces from raw input. */
internal class NicknameChangeHandler(
    private val max: Int,
    private val nick: MutableState<String>
) : (String) -> Unit {
    override fun invoke(raw: String) {
        // Length is checked before spaces are stripped; with max 12, raw input up to 14 characters
        // is accepted.
        if (raw.length <= max + 2) nick.value = raw.replace(" ", "")
    }
}
