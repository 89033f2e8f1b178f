/*
 * Gives a theme's id as its lazy-grid key, so ids must be unique.
 */
package com.valtavex.ui.progression

import com.valtavex.core.model.ThemeItem

internal object ThemesGridItemKey : Function1<ThemeItem, Any> {
    override fun invoke(theme: ThemeItem): Any {
        return theme.id
    }
}
