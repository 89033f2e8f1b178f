/*
 * Serializable collection snapshot with tiers, categories, and total and have counts; every field
 * has a default, so decoding accepts absent keys.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CollectionView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val tiers: List<CollTier> = emptyList(),
    val total: Int = 0,
    val have: Int = 0,
    val categories: List<CollCategory> = emptyList(),
)
