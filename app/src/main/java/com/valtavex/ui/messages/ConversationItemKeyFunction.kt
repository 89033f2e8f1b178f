/*
 * Turns a list index into the key that the selector gives that item.
 */
package com.valtavex.ui.messages

class ConversationItemKeyFunction<T>(private val key: Function1<T, Any>, private val items: List<T>) : Function1<Int, Any> {
  override fun invoke(index: Int) = key(items[index])
}
