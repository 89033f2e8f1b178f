/*
 * Identity mapping like ThemesGridIntIdentity: returns value unchanged.
 */
package com.valtavex.ui.progression

internal object ThemesGridIntIdentity2 : Function1<Int, Int> {
    override fun invoke(value: Int): Int {
        return value
    }
}
