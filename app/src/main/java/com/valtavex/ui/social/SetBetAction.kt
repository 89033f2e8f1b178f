/*
 * Writes its fixed amount into betState on each call, replacing the previous bet.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState

internal class SetBetAction(
    private val amount: Int,
    private val betState: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        betState.value = amount
    }
}
