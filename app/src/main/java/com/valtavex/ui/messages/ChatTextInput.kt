/*
 * Stores typed text as the draft, keeping only its first 500 characters.
 */
package com.valtavex.ui.messages

import androidx.compose.runtime.MutableState

private class ChatTextInput(private val text: MutableState<String>) : Function1<String, Unit> {
  override fun invoke(it: String) {
    text.value = it.take(n = 500)
  }
}
