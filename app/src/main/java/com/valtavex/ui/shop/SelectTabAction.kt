/*
 * When invoked, it writes its fixed index into the shared tab state, and every reader of that
 * state sees the new value.
 */
package com.valtavex.ui.shop

import androidx.compose.runtime.MutableIntState

private class SelectTabAction(private val i: Int, private val tabState: MutableIntState) : (() -> Unit) {
    override fun invoke() {
        tabState.intValue = i
    }
}
