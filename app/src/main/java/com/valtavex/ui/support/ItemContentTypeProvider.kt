/*
 * Returns the content type of the item at a given index, and throws for an index outside the list.
 */
package com.valtavex.ui.support

class ItemContentTypeProvider(
  private val contentType: (Any) -> Any?,
  private val items: List<Any>,
) : (Int) -> Any? {
  override fun invoke(idx: Int) = contentType(items[idx])
}
