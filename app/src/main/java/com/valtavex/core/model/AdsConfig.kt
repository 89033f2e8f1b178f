/*
 * Holds ad settings decoded from JSON; since every field has a default, decoding an empty object
 * gives enabled test mode with fallback allowed and a daily limit of 10.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case JSON keys onto these camelCase properties.
 */
@Serializable
data class AdsConfig(
    val enabled: Boolean = true,
    val provider: String = "admob",
    @SerialName("test_mode") val testMode: Boolean = true,
    @SerialName("admob_rewarded_unit") val admobRewardedUnit: String = "",
    @SerialName("allow_fallback") val allowFallback: Boolean = true,
    @SerialName("daily_limit") val dailyLimit: Int = 10
)
