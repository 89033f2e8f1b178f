/*
 * Creates a fresh state holder for the open clan id, starting as null.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ClanOpenState : () -> MutableState<Long?> {

    override fun invoke(): MutableState<Long?> {
        return mutableStateOf<Long?>(null)
    }
}
