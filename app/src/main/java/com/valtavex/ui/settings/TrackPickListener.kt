package com.valtavex.ui.settings

/** Pick a track. */
class TrackPickListener(
    private val vm: SettingsViewModel,
    private val id: String?,
) : () -> Unit {
    /**
     * A null id is forwarded to pickTrack as is.
     */
    override fun invoke() {
        vm.pickTrack(id)
    }
}
