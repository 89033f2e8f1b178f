/*
 * Pulls a card type's id out so it can serve as a key function.
 */
package com.valtavex.ui.community

import com.valtavex.core.model.CardType

object CardTypeIdKey : (CardType) -> Any?  {
  override fun invoke(it: CardType): Any? = it.id
}
