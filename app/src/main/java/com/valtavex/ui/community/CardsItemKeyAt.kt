/*
 * Turns a list index into the key of the card at that index.
 */
package com.valtavex.ui.community

import com.valtavex.core.model.CardType

internal class CardsItemKeyAt(private val key: Function1<CardType, Any?>, private val items: List<CardType>) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = key.invoke(items[index])
}
