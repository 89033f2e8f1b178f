/*
 * Serializable category name with a count; decoding input that lacks the count yields zero.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDef(val name: String, val count: Int = 0)
