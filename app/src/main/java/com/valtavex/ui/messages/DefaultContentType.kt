package com.valtavex.ui.messages

// Content type used when none is given: every item maps to null.
object DefaultContentType : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means null is the only value this can produce.
     */
    override fun invoke(it: Any?) = null
}
