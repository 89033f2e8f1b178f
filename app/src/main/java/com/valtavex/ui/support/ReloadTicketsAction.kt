/*
 * Click handler that calls the view model's load when invoked.
 */
package com.valtavex.ui.support

internal class ReloadTicketsAction(
  private val vm: SupportViewModel,
) : () -> Unit {
  override fun invoke() {
    vm.load()
  }
}
