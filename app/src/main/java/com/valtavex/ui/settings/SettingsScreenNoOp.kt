/*
 * Singleton zero-argument callback whose call does nothing and returns Unit.
 */
package com.valtavex.ui.settings

private object SettingsScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}
