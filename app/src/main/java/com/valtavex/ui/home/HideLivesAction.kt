/*
 * Callable that closes the lives display by writing false into the showLives state it holds.
 */
package com.valtavex.ui.home

import androidx.compose.runtime.MutableState

class HideLivesAction(
        private val showLives: MutableState<Boolean>,
    ) : () -> Unit {
        override fun invoke() {
            showLives.value = false
        }
    }
