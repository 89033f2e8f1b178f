/*
 * Forwards a filled clan-create body to the view model as a plain function value.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanCreateBody

internal class ClanCreateSubmit(
    private val vm: CommunityViewModel,
    private val create: MutableState<Boolean>,
) : (ClanCreateBody) -> Unit {

    override fun invoke(b: ClanCreateBody) {
        // The trailing lambda, if the view model calls it, sets the create flag back to false.
        vm.create(b) { setClanScreenCreate(create, false) }
    }
}
