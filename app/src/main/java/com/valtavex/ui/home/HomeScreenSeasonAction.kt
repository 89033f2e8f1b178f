/*
 * Adapts a season callback into an action that simply calls it.
 */
package com.valtavex.ui.home

internal class HomeScreenSeasonAction(
    private val onSeason: () -> Unit,
) : Function0<Unit> {
  override fun invoke() {
    onSeason()
  }
}
