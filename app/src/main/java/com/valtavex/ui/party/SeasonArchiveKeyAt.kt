/*
 * Turns an item-key function into a key lookup by list index.
 */
package com.valtavex.ui.party

internal fun seasonArchiveKeyAt(key: (Any?) -> Any?, items: List<*>): (Int) -> Any? = { index -> key(items[index]) }
