package com.valtavex.ui.progression

/**
 * Returns its argument unchanged.
 */
internal object ThemesGridIntIdentity2 : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
