/*
 * Callable that forwards each invocation unchanged to the onProfile callback it wraps.
 */
package com.valtavex.ui.home

class ProfileClickAction(private val onProfile: () -> Unit) : () -> Unit {
                override fun invoke() {
                    onProfile()
                }
            }
