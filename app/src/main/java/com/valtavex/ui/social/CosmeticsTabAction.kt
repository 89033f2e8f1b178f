/*
 * Click callback that writes its fixed tab index i into the shared tab state.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState

internal class CosmeticsTabAction(
    private val i: Int,
    private val tab: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        tab.value = i
    }
}
