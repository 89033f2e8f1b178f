/*
 * Opens the new-ticket form by setting the shared show flag to true when invoked.
 */
package com.valtavex.ui.support

import androidx.compose.runtime.MutableState

internal class EmptyStateNewTicketAction(
  private val showNewState: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showNewState.value = true
  }
}
