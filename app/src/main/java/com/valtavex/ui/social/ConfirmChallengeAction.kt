/*
 * Reads the selected friend, bet and message only at call time and hands them to onCreate; with no
 * friend selected it does nothing.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.Friend

internal class ConfirmChallengeAction(
    private val selState: MutableState<Friend?>,
    private val onCreate: (Friend, Int, String) -> Unit,
    private val betState: MutableState<Int>,
    private val msgState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        val f = selState.value
        if (f != null) onCreate(f, betState.value, msgState.value)
    }
}
