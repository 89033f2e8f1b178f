/*
 * Holds one serializable word, where category and definition default to empty when missing from
 * input.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoomWord(
    val word: String,
    val category: String = "",
    val definition: String = ""
)
