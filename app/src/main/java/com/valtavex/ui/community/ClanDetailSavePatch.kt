/*
 * Callback that builds a ClanPatch from the description, open-flag and minimum-level states, sends
 * it to the view model, then sets settings to false.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanPatch

internal class ClanDetailSavePatch(private val desc: MutableState<String>, private val open: MutableState<Boolean>, private val minLv: MutableState<String>, private val settings: MutableState<Boolean>, private val vm: CommunityViewModel) : () -> Unit {
    override fun invoke() {
        // The second patch field is left at its default
        vm.patch(
            ClanPatch(
                description = desc.value,
                open = open.value,
                minLevel = minLv.value.toIntOrNull() ?: 1,
            ),
        )
        settings.value = false
    }
}
