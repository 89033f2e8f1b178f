/*
 * Creates the cosmetics tab state starting at tab 0, returning a new state on each call.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CosmeticsTabState : Function0<MutableState<Int>> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}
