/*
 * Holds one tile's text, colour list, badge count and click callback.
 */
package com.valtavex.ui.home

import androidx.compose.ui.graphics.Color

internal data class Tile(
    val emoji: String, val title: String, val sub: String = "",
    val g: List<Color> = G_SLATE, val badge: Int = 0, val onClick: () -> Unit
)
