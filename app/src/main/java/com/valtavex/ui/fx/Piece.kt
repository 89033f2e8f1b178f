/*
 * Immutable values for one piece: start x0, vx, vy, size, color, spin and an integer shape.
 */
package com.valtavex.ui.fx

import androidx.compose.ui.graphics.Color

internal data class Piece(
    val x0: Float, val vx: Float, val vy: Float,
    val size: Float, val color: Color, val spin: Float, val shape: Int,
)
