/*
 * Click handler that marks the tapped theme as being previewed, then asks the view model's themes
 * to preview it.
 */
package com.valtavex.ui.progression

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ThemeItem

internal class ThemePreviewClick(private val t: ThemeItem, private val vm: ProgressionViewModel, private val previewing: MutableState<ThemeItem?>) : Function0<Unit> {
    override fun invoke() {
        previewing.value = t
        vm.themes.preview(t)
    }
}
