package com.valtavex.ui.messages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtavex.core.model.Message
import com.valtavex.core.model.User

private class ChatItemsBuilder(private val items: State<List<Message>>, private val me: State<User?>, private val vm: ChatViewModel) : Function1<LazyListScope, Unit> {
  override fun invoke(`$this$LazyColumn`: LazyListScope) {
    // The list is read once, so item count, keys, content types and item content all index the
    // same snapshot, even if the state changes during this call.
    val list: List<Message> = items.value
    // The item content reads the "me" state itself, so the state is handed over rather than its value
    `$this$LazyColumn`.items(list.size, ConversationItemKeyFunction(ChatItemKey, list), ConversationItemTypeFunction(ChatItemContentType, list), composableLambdaInstance(-632812321, true, ChatItemContent(list, me, vm)) as @Composable LazyItemScope.(Int) -> Unit)
  }
}
