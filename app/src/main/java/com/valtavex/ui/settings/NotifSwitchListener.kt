/*
 * Forwards each Boolean toggle, plus the held Context, to the view model's notification setter.
 */
package com.valtavex.ui.settings

import android.content.Context

/** Notifications on/off. */
class NotifSwitchListener(
    private val vm: SettingsViewModel,
    private val ctx: Context,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        vm.setNotif(ctx, it)
    }
}
