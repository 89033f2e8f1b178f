package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to true, so every effect defaults on.
 */
@Serializable
data class RemoteEffects(
    val confetti: Boolean = true,
    val particles: Boolean = true,
    val shimmer: Boolean = true,
    @SerialName("tile_glow") val tileGlow: Boolean = true,
    val haptics: Boolean = true,
)
