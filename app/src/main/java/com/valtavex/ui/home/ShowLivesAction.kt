/*
 * Callable that opens the lives display by setting the showLives state it holds to true.
 */
package com.valtavex.ui.home

import androidx.compose.runtime.MutableState

class ShowLivesAction(
                private val showLives: MutableState<Boolean>,
            ) : () -> Unit {
                override fun invoke() {
                    showLives.value = true
                }
            }
