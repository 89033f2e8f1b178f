package com.valtavex.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics-layer block for a board row: when [row] is the row being shaken, translates
 * it horizontally by [shake]'s animated value.
 */
internal class RowShakeLayer(
    private val row: Int,
    private val shakeRow: Int,
    private val shake: Animatable<Float, AnimationVector1D>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Rows other than shakeRow keep their translationX, so only one row moves while the
        // animation runs.
        if (row == shakeRow) graphicsLayer.translationX = shake.value
    }
}
