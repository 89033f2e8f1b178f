package com.valtavex.ui.party

/** Her öğe için null döndüren varsayılan eşleme. */
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Always null, for any item, so no item gets a key of its own.
     */
    override fun invoke(it: Any?): Nothing? = null
}
