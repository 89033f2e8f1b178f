/*
 * Serializable audio settings; absent JSON keys keep their defaults, and the duel_track key fills
 * duelTrack.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteMusic(
    val enabled: Boolean = true,
    val track: String = "auto",
    val volume: Float = 0.35f,
    @SerialName("duel_track") val duelTrack: String = "auto"
)
