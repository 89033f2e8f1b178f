/*
 * Returns the key of the item at a given index, and throws for an index outside the list.
 */
package com.valtavex.ui.support

class ItemKeyProvider(
  private val key: (Any) -> Any,
  private val items: List<Any>,
) : (Int) -> Any {
  override fun invoke(idx: Int) = key(items[idx])
}
