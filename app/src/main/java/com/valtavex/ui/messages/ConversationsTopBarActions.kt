/*
 * Draws a text button labelled with a people emoji, drawn in the K.text color, which calls the
 * onFriends callback when tapped.
 */
package com.valtavex.ui.messages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.valtavex.ui.theme.K

private class ConversationsTopBarActions(private val onFriends: () -> Unit) {
  @Composable
  operator fun invoke(`$this$TopBar`: RowScope) {
    TextButton(onFriends) { Text("👥", color = K.text) }
  }
}
