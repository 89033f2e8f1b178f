/*
 * Top bar text button with a fixed label that opens the new-ticket form through the shared show
 * flag.
 */
package com.valtavex.ui.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun RowScope.NewTicketTopBarAction(showNewState: MutableState<Boolean>) {
  // remember keeps one handler instance across recompositions instead of building a new one each
  // time.
  TextButton(onClick = remember { NewTicketTextButtonAction(showNewState) }, content = { Text("Yeni talep") })
}
