/*
 * Invoking it asks the view model to delete the captured message by id.
 */
package com.valtavex.ui.messages

import com.valtavex.core.model.Message

internal class DeleteMessageAction(
    private val vm: ChatViewModel,
    private val m: Message
) : () -> Unit {
    override fun invoke() {
        vm.delete(m.id)
    }
}
