/*
 * Click handler bound to one category string, which it writes into the shared category state when
 * invoked.
 */
package com.valtavex.ui.support

import androidx.compose.runtime.MutableState

internal class NewTicketCategoryAction(
  private val category: String,
  private val categoryState: MutableState<String>,
) : () -> Unit {
  override fun invoke() {
    categoryState.value = category
  }
}
