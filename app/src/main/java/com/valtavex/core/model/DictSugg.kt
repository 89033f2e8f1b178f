package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Counts of the player's word suggestions by review status. */
@Serializable
data class DictSugg(
    val pending: Int = 0,
    val approved: Int = 0,
    val rejected: Int = 0,
)
