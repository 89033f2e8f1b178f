package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input fall back to zero or an empty map.
 */
@Serializable
data class CollUnlock(
    val category: String,
    val percent: Int = 0,
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap()
)
