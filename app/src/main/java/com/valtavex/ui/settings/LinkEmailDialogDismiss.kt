/*
 * Forwards each zero-argument call straight to the wrapped dismiss callback, adding nothing.
 */
package com.valtavex.ui.settings

internal class LinkEmailDialogDismiss(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() = onDismiss()
}
