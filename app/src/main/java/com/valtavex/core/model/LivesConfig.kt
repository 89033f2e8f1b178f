package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Yaşam sistemi konfigürasyonu.
 */
@Serializable
data class LivesConfig(
    val enabled: Boolean = true,
    val max: Int = 5,
    @SerialName("regen_minutes") val regenMinutes: Int = 30,
    @SerialName("ad_lives") val adLives: Int = 1,
    @SerialName("revive_extra_attempts") val reviveExtraAttempts: Int = 2,
    @SerialName("revive_enabled") val reviveEnabled: Boolean = true,
)
