/*
 * Sends the typed amount, parsed as an integer, to the view model's donate, then clears the donate
 * flag.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

class DonateAction(
    private val vm: CommunityViewModel,
    private val amt: MutableState<String>,
    private val donate: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        vm.donate(amt.value.toInt())
        donate.value = false
    }
}
