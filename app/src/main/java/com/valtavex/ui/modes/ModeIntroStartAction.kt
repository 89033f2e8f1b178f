/*
 * Reads the picked name at call time and passes it to onStart, which receives null if nothing was
 * picked.
 */
package com.valtavex.ui.modes

import androidx.compose.runtime.MutableState

private class ModeIntroStartAction(
    private val onStart: (String?) -> Unit,
    private val pickedDelegate: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        onStart(pickedDelegate.value)
    }
}
