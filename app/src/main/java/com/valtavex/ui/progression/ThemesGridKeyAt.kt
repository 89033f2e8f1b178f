/*
 * Maps a grid index to the key of the theme at that index; the index must be within items.
 */
package com.valtavex.ui.progression

import com.valtavex.core.model.ThemeItem

internal class ThemesGridKeyAt(private val key: (ThemeItem) -> Any, private val items: List<ThemeItem>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
