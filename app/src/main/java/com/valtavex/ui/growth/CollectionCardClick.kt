package com.valtavex.ui.growth

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.CollCategory

// Category card tap: loads the category's words and opens it.
internal class CollectionCardClick(
    private val k: CollCategory,
    private val vm: GrowthViewModel,
    private val open: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        vm.loadWords(k.category); open.value = k.category
    }
}
