/*
 * Holds a lives count and regeneration timers decoded from snake_case JSON keys.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take these defaults, so an empty JSON object decodes to 0 of 5 lives, 30-minute
 * regen, enabled.
 */
@Serializable
data class Lives(
    val current: Int = 0,
    val max: Int = 5,
    @SerialName("regen_minutes") val regenMinutes: Int = 30,
    @SerialName("next_in_seconds") val nextInSeconds: Int = 0,
    @SerialName("full_in_seconds") val fullInSeconds: Int = 0,
    val enabled: Boolean = true
)
