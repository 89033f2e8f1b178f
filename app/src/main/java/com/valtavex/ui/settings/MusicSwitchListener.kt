/*
 * Adapts a switch's Boolean callback into the view model's music setting.
 */
package com.valtavex.ui.settings

/** Music on/off. */
class MusicSwitchListener(
    private val vm: SettingsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        vm.setMusic(it)
    }
}
