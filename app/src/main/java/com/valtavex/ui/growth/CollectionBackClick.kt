package com.valtavex.ui.growth

import androidx.compose.runtime.MutableState

// Back press: closes the opened category first, otherwise leaves the screen.
internal class CollectionBackClick(
    private val onBack: () -> Unit,
    private val open: MutableState<String?>,
) : () -> Unit {
    /**
     * An open category takes the press and closes, so onBack only runs when nothing is open.
     */
    override fun invoke() {
        if (open.value != null) open.value = null else onBack()
    }
}
