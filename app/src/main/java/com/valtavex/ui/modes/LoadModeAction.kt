/*
 * Wraps vm.load(mode) as a reusable no-argument callback.
 */
package com.valtavex.ui.modes

private class LoadModeAction(
    private val vm: ModeIntroViewModel,
    private val mode: String,
) : () -> Unit {
    override fun invoke() { vm.load(mode) }
}
