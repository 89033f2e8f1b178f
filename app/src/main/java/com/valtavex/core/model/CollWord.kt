/*
 * Holds one decoded word entry; every field except id defaults when absent from the input, and
 * firstAt is read from the key first_at.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class CollWord(
    val id: Long,
    val word: String? = null,
    val definition: String? = null,
    val len: Int = 0,
    val mode: String? = null,
    val attempts: Int = 0,
    @SerialName("first_at") val firstAt: String? = null,
    val solved: Boolean = false,
)
