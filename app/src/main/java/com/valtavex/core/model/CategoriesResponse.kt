/*
 * Holds a decoded category reply; ok is required, while a missing items field decodes as an empty
 * list.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoriesResponse(
    val ok: Boolean,
    val items: List<CategoryDef> = emptyList(),
)
