package com.valtavex.ui.progression

import androidx.compose.runtime.DisposableEffectResult

// Reverts any theme preview when the themes screen leaves composition.
class ThemesPreviewDisposable(private val vm: ProgressionViewModel) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        vm.themes.revertPreview()
    }
}
