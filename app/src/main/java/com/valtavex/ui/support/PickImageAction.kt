/*
 * Click handler that opens the system visual media picker, limited to images.
 */
package com.valtavex.ui.support

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

internal class PickImageAction(
  private val picker: ManagedActivityResultLauncher<
    PickVisualMediaRequest,
    Uri?,
  >,
) : () -> Unit {
  /**
   * The chosen Uri, or null if the user cancels, is delivered through the launcher's result
   * callback.
   */
  override fun invoke() {
    picker.launch(
      PickVisualMediaRequest(
        ActivityResultContracts.PickVisualMedia.ImageOnly,
      ),
    )
  }
}
