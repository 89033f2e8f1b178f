/*
 * Content type function that returns null for any item.
 */
package com.valtavex.ui.support

object NullContentType : (Any) -> Nothing? {
  override fun invoke(it: Any) = null
}
