/*
 * Gathers the new-ticket form state and hands it, with the context, to the submit callback.
 */
package com.valtavex.ui.support

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

internal class SubmitTicketAction(
  private val onSubmit: (
    Context,
    String,
    String,
    String,
    Uri?,
  ) -> Unit,
  private val context: Context,
  private val subjectState: MutableState<String>,
  private val categoryState: MutableState<String>,
  private val messageState: MutableState<String>,
  private val imageState: MutableState<Uri?>,
) : () -> Unit {
  /**
   * The state values are read at click time, not at construction. Subject and message are trimmed,
   * while category and image pass as stored, so "  Hi " reaches onSubmit as "Hi".
   */
  override fun invoke() {
    onSubmit(
      context,
      subjectState.value.trim(),
      categoryState.value,
      messageState.value.trim(),
      imageState.value,
    )
  }
}
