/*
 * Key function that ignores the item and always returns null.
 */
package com.valtavex.ui.community

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
