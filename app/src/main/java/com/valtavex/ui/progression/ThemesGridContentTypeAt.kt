/*
 * Maps a grid index to the content type of the theme at that index.
 */
package com.valtavex.ui.progression

import com.valtavex.core.model.ThemeItem

internal class ThemesGridContentTypeAt(private val contentType: (ThemeItem) -> Any?, private val items: List<ThemeItem>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
