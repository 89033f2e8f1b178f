/*
 * Serializable body carrying a suggested word with its category and definition; every field is
 * required, having no default.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SuggestBody(val word: String, val category: String, val definition: String)
