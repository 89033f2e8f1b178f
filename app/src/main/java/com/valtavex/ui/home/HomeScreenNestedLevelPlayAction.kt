/*
 * Captures a level and passes it to the play callback when invoked.
 */
package com.valtavex.ui.home

internal class HomeScreenNestedLevelPlayAction(
    private val onPlay: (Int) -> Unit,
    private val lvl: Int,
) : Function0<Unit> {
  override fun invoke() {
    onPlay(lvl)
  }
}
