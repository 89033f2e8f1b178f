/*
 * Callable that shows the streak display by setting showStreak to true; repeated calls leave it
 * true.
 */
package com.valtavex.ui.home

import androidx.compose.runtime.MutableState

class ShowStreakAction(
                    private val showStreak: MutableState<Boolean>,
                ) : () -> Unit {
                    override fun invoke() {
                        showStreak.value = true
                    }
                }
