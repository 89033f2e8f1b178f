/*
 * Adapts SettingsViewModel.logout into a no-argument callback that passes onLoggedOut along.
 */
package com.valtavex.ui.settings

class LogoutAction(private val vm: SettingsViewModel, private val onLoggedOut: () -> Unit) : () -> Unit {
    override fun invoke() {
        vm.logout(onLoggedOut)
        }
}
