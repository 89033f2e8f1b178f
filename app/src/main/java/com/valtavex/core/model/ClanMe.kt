/*
 * Serializable clan role and point totals; snake_case serialized keys map to the camelCase fields,
 * and absent fields decode as member or zero.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class ClanMe(
    val role: String = "member",
    @SerialName("week_points") val weekPoints: Long = 0L,
    @SerialName("total_points") val totalPoints: Long = 0L,
    val donated: Long = 0L,
)
