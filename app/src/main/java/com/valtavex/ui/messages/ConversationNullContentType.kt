/*
 * Gives every item a null content type, whatever the item is.
 */
package com.valtavex.ui.messages

public object ConversationNullContentType : Function1<Any?, Nothing?> {
  override fun invoke(it: Any?): Nothing? = null
}
