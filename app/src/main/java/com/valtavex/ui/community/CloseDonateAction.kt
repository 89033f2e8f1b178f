/*
 * Click handler that clears the shared donate flag by setting it to false.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

class CloseDonateAction(private val donate: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        donate.value = false
    }
}
