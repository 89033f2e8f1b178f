/*
 * Holds serializable collection progress for one category.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only category is required; the rest default to zero or empty, and tiersDone maps the key
 * tiers_done.
 */
@Serializable
data class CollCategory(
    val category: String,
    val total: Int = 0,
    val have: Int = 0,
    val percent: Int = 0,
    @SerialName("tiers_done") val tiersDone: List<Int> = emptyList()
)
