/*
 * Calls the open callback with the conversation's user id and username.
 */
package com.valtavex.ui.messages

import com.valtavex.core.model.Conversation

private class ConversationOpenAction(private val onOpen: (Long, String) -> Unit, private val c: Conversation) : Function0<Unit> {
  override fun invoke() = onOpen(c.userId, c.username)
}
