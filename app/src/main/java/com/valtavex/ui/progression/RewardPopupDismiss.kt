/*
 * Wraps a dismiss callback so that calling the object runs it.
 */
package com.valtavex.ui.progression

internal class RewardPopupDismiss(
    private val onDismiss: () -> Unit
) {
    operator fun invoke() = onDismiss()
}
