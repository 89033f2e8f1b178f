/*
 * Single shared zero-argument callback whose invoke does nothing when called.
 */
package com.valtavex.ui.messages

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
