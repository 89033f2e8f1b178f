/*
 * Wraps the view model's load call as a no-argument callback.
 */
package com.valtavex.ui.support

internal class TicketLoadAction(private val vm: TicketViewModel) : () -> Unit {
    override fun invoke() {
        vm.load()
    }
}
