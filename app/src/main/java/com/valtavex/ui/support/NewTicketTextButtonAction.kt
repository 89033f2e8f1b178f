/*
 * Opens the new-ticket form by setting the shared show flag to true when clicked.
 */
package com.valtavex.ui.support

import androidx.compose.runtime.MutableState

internal class NewTicketTextButtonAction(
  private val showNewState: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showNewState.value = true
  }
}
