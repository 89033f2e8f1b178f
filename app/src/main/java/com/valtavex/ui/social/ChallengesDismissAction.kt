/*
 * Zero-argument callback that only sets the shared pick flag to false.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState

internal class ChallengesDismissAction(
    private val pick: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        pick.value = false
    }
}
