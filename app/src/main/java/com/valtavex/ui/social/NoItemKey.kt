package com.valtavex.ui.social

// Default per-item lambda of the inlined items(): always null.
object NoItemKey : (Any?) -> Nothing? {
    /**
     * A null result stands for no explicit key for every item.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
