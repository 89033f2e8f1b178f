/*
 * Accepts a subject edit only up to 120 characters; longer input is dropped and the previous text
 * stays.
 */
package com.valtavex.ui.support

import androidx.compose.runtime.MutableState

internal class SubjectLengthFilter(
  private val subjectState: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) {
    if (it.length <= 120) {
      subjectState.value = it
    }
  }
}
