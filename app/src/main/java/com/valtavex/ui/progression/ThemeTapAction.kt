/*
 * Tap handler for a theme cell: an owned theme is selected in a coroutine on the given scope and
 * the outcome is shown through the toast state, while an unowned theme is only stored in the
 * confirm state.
 */
package com.valtavex.ui.progression

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ThemeItem
import com.valtavex.core.network.toUserMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ThemeTapAction(
    private val t: ThemeItem, private val scope: CoroutineScope,
    private val vm: ProgressionViewModel, private val toast: MutableState<String?>,
    private val confirm: MutableState<ThemeItem?>,
) : Function0<Unit> {
    override fun invoke() {
            if (t.owned) scope.launch {
                // Failures are turned into user-facing text by toUserMessage.
                vm.themes.select(t).onSuccess {
                    toast.value = "Tema uyguland\u0131 \u2728"
                }.onFailure { toast.value = it.toUserMessage() }
            } else confirm.value = t
        }
}
