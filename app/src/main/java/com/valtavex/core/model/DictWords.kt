/*
 * Wraps DictWord items with an ok flag; either may be absent when decoding.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DictWords(
    val ok: Boolean = true,
    val items: List<DictWord> = emptyList()
)
