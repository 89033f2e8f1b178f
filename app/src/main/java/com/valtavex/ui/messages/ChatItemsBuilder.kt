package com.valtavex.ui.messages

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.valtavex.core.model.Message
import com.valtavex.core.model.User

internal class ChatItemsBuilder(private val items: State<List<Message>>, private val me: State<User?>, private val vm: ChatViewModel) : Function1<LazyListScope, Unit> {
  override fun invoke(`$this$LazyColumn`: LazyListScope) {
    // The list is read once, so item count, keys, content types and item content all index the
    // same snapshot, even if the state changes during this call.
    val list: List<Message> = items.value
    // The item content reads the "me" state itself, so the state is handed over rather than its value
    `$this$LazyColumn`.items(list.size, ConversationItemKeyFunction(MessageIdSelector, list), ConversationItemTypeFunction(ConversationNullContentType, list)) { i -> ChatItemContent(list, me, vm)(this, i) }
  }
}
