/*
 * Serializable payload pairing a success flag with card types and optional gold.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Fields missing when decoding take the defaults: ok true, no cards, null gold.
 */
@Serializable
data class CardsGot(
    val ok: Boolean = true,
    val cards: List<CardType> = emptyList(),
    val gold: Long? = null
)
