/*
 * Uses a conversation's user id as its list key.
 */
package com.valtavex.ui.messages

import com.valtavex.core.model.Conversation

private object ConversationUserKey : Function1<Conversation, Long> {
  override fun invoke(it: Conversation) = it.userId
}
