/*
 * Serializable clan fields, where only name and tag have no defaults.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClanCreateBody(
    val name: String,
    val tag: String,
    val emoji: String = "🛡️",
    val description: String = "",
    val open: Boolean = true,
    @SerialName("min_level") val minLevel: Int = 1,
)
