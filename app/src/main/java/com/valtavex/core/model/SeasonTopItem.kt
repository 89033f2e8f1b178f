/*
 * Carries one player's id, username, level, points, premium flag and optional frame and title.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Only id and username are required when decoding; absent fields fall back to these defaults.
 */
@Serializable
data class SeasonTopItem(val id: Long, val username: String,
                         val level: Int = 1,
                         val frame: String? = null,
                         val title: String? = null,
                         val points: Int = 0,
                         val premium: Boolean = false)
