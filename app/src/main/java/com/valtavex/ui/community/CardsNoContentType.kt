package com.valtavex.ui.community

// Every item shares the same (null) content type.
object CardsNoContentType : (Any?) -> Nothing?  {
  /**
   * Returning null lets any item reuse any other item's composition.
   */
  override fun invoke(item: Any?): Nothing? = null
}
