/*
 * Decodable offers reply; missing fields default to ok with no items.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OffersResponse(
    val ok: Boolean = true,
    val items: List<Offer> = emptyList()
)
