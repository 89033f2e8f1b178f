/*
 * Callable that hides the streak display and then asks the view model to refresh progression.
 */
package com.valtavex.ui.home

import androidx.compose.runtime.MutableState

class HideStreakAndRefreshAction(
        private val vm: HomeViewModel,
        private val showStreak: MutableState<Boolean>,
    ) : () -> Unit {
        override fun invoke() {
            showStreak.value = false
            // This runs after showStreak is cleared, so the display is already hidden when the
            // refresh starts.
            vm.refreshProgression()
        }
    }
