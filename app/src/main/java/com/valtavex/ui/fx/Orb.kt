/*
 * Immutable values for one orb: x, a starting y0, radius r, speed, color and phase.
 */
package com.valtavex.ui.fx

import androidx.compose.ui.graphics.Color

internal data class Orb(val x: Float, val y0: Float, val r: Float, val speed: Float, val color: Color, val phase: Float)
