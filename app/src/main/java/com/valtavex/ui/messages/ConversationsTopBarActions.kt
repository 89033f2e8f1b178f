package com.valtavex.ui.messages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Top bar action slot holding a single text button that calls onFriends when pressed.
 */
private class ConversationsTopBarActions(private val onFriends: () -> Unit) : Function3<RowScope, Composer, Int, Unit> {
  override fun invoke(`$this$TopBar`: RowScope, `$composer`: Composer, `$changed`: Int) {
    sourceInformation(`$composer`, "C57@2736L102:MessagesScreens.kt#4crvci")
    // Skip recomposition when nothing changed and the composer allows skipping
    if ((`$changed` and 0x51) == 16 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      // Trace start and end both sit behind the same check and must stay paired, so untraced
      // composition does no tracing work.
      if (isTraceInProgress()) {
        traceEventStart(-292146714, `$changed`, -1, "com.valtavex.ui.messages.ConversationsScreen.<anonymous>.<anonymous>.<anonymous> (MessagesScreens.kt:57)")
      }
      TextButton(onFriends, null, false, null, null, null, null, null, null, `ComposableSingletons$MessagesScreensKt`.`lambda-1`, `$composer`, 805306368, 510)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
