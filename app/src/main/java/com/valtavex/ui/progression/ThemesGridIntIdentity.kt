/*
 * Function object that returns its Int argument unchanged.
 */
package com.valtavex.ui.progression

internal object ThemesGridIntIdentity : Function1<Int, Int> {
    override fun invoke(value: Int): Int {
        return value
    }
}
