/*
 * Serializable settings record: keys absent from the input decode to the defaults shown, and
 * comingSoon maps to the key coming_soon.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IapInfo(
    val enabled: Boolean = true,
    val mode: String = "google",
    @SerialName("coming_soon") val comingSoon: Boolean = false,
)
