/*
 * Accepts a message edit only up to 3000 characters; longer input is dropped and the previous text
 * stays.
 */
package com.valtavex.ui.support

import androidx.compose.runtime.MutableState

internal class MessageLengthFilter(
  private val messageState: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) {
    if (it.length <= 3000) {
      messageState.value = it
    }
  }
}
