/*
 * Callable that sets showStreak to true, the same write that ShowStreakAction makes.
 */
package com.valtavex.ui.home

import androidx.compose.runtime.MutableState

class ShowStreakFromPanelAction(
            private val showStreak: MutableState<Boolean>,
        ) : () -> Unit {
            override fun invoke() {
                showStreak.value = true
            }
        }
