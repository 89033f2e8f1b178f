/*
 * Wraps a list of word entries; an absent ok decodes as true and absent items as empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
public data class CollWords(
    val ok: Boolean = true,
    val items: List<CollWord> = emptyList(),
)
