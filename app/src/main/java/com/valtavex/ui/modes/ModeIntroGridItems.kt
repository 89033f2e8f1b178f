/*
 * Fills a lazy grid with one CategoryCard per category in the current state, marking as selected
 * the card whose name equals the picked value; clicking a card stores its name there.
 */
package com.valtavex.ui.modes

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtavex.core.model.CategoryDef

private class ModeIntroGridItems(
    private val stateDelegate: State<ModeIntroState>,
    private val pickedDelegate: MutableState<String?>,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        val categories: List<CategoryDef> = stateDelegate.value.categories
        val picked: MutableState<String?> = pickedDelegate
        // Selection matches by name, so categories sharing a name would all show as selected.
        scope.items(categories) { category ->
            CategoryCard(
                category = category,
                selected = picked.value == category.name,
                onClick = { picked.value = category.name },
            )
        }
    }
}
