/*
 * Sends the trimmed draft through the view model unless it is blank, then empties the field and
 * calls clearErr.
 */
package com.valtavex.ui.messages

import androidx.compose.runtime.MutableState

private class ChatSendAction(private val vm: ChatViewModel, private val text: MutableState<String>) : Function0<Unit> {
  override fun invoke() {
    if (text.value.isBlank()) return Unit
    vm.send(text = text.value.trim())
    text.value = ""
    vm.clearErr()
  }
}
