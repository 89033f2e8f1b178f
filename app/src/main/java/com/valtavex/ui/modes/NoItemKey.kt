package com.valtavex.ui.modes

// Default per-item value: always null.
object NoItemKey : (Any?) -> Any? {
    /**
     * The argument is ignored, so every item gets the same null.
     */
    override fun invoke(it: Any?): Any? = null
}
