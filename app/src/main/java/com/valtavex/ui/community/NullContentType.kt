/*
 * Content-type function that returns null for any item it gets.
 */
package com.valtavex.ui.community

internal object NullContentType : (Any?) -> Nothing? {

    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
