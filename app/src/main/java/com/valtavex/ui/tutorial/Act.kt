package com.valtavex.ui.tutorial

/** Bir eğitim adımında yapılacak eylem. */
sealed class Act {
    data class Type(val letter: String) : Act()
    /**
     * Argument-free actions are singletons, so when branches match them directly.
     */
    object Hint : Act()
    object Next : Act()
    object Enter : Act()
}
