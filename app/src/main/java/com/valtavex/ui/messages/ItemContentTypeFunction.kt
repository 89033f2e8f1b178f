package com.valtavex.ui.messages

// Maps a list index to the content type of the item at that index.
class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The same bounds rule applies, so index 2 needs at least three items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
