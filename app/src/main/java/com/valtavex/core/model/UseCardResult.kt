/*
 * Serializable outcome of using a card; every field has a default, so absent JSON keys decode as
 * ok true, empty collections or null vowels.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UseCardResult(
    val ok: Boolean = true,
    val revealed: List<Revealed> = emptyList(),
    val newly: List<Revealed> = emptyList(),
    val vowels: List<String>? = null,
    val cards: Map<String, Int> = emptyMap(),
)
