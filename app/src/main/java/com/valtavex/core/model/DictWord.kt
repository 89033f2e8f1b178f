/*
 * Serializable record of one dictionary word entry.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and word are required when decoding; a first_at key fills firstAt.
 */
@Serializable
data class DictWord(
    val id: Long,
    val word: String,
    val category: String = "",
    val definition: String = "",
    val len: Int = 0,
    val mode: String? = null,
    val attempts: Int? = null,
    @SerialName("first_at") val firstAt: String? = null,
    val favorite: Boolean = false
)
