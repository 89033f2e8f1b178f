/*
 * Forwards each Boolean it is called with to vm.setSound, usable wherever a (Boolean) -> Unit
 * callback is expected.
 */
package com.valtavex.ui.settings

class SoundToggle(
    private val vm: SettingsViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vm.setSound(enabled)
    }
}
