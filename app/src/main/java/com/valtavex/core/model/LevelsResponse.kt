/*
 * Decodes a levels payload with kotlinx.serialization, mapping the snake_case keys current_level
 * and max_level onto camelCase fields.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LevelsResponse(
    val ok: Boolean,
    @SerialName("current_level") val currentLevel: Int,
    val total: Int,
    @SerialName("max_level") val maxLevel: Int,
    val items: List<LevelItem>
)
