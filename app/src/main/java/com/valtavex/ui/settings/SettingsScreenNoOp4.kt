/*
 * Supplies a shared callback that does nothing when it is invoked.
 */
package com.valtavex.ui.settings

internal object SettingsScreenNoOp4 : () -> Unit {
    override fun invoke() = Unit
}
