/*
 * Holds one track id and forwards it to vm.pickTrack each time it is invoked as a () -> Unit.
 */
package com.valtavex.ui.settings

/** Pick a track. */
class TrackPickListener(
    private val vm: SettingsViewModel,
    private val id: String,
) : () -> Unit {
    override fun invoke() {
        vm.pickTrack(id)
    }
}
