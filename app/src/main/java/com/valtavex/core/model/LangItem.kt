/*
 * Serializable language entry; when decoding, a missing flag becomes an empty string and missing
 * words becomes zero.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LangItem(
    val code: String,
    val name: String,
    val flag: String = "",
    val words: Int = 0,
)
