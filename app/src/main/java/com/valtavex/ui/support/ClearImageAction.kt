/*
 * Clears the chosen image by writing null into the shared image state when invoked.
 */
package com.valtavex.ui.support

import android.net.Uri

import androidx.compose.runtime.MutableState

internal class ClearImageAction(
  private val imageState: MutableState<Uri?>,
) : () -> Unit {
  override fun invoke() {
    imageState.value = null
  }
}
