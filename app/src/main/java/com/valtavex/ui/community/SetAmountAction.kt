/*
 * Writes its fixed amount as decimal text into the shared state, so 250 becomes "250".
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

class SetAmountAction(
    private val p: Int,
    private val amt: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        amt.value = p.toString()
    }
}
