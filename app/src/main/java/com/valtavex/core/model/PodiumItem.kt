/*
 * Serializable record pairing a username with points and rank; both default to zero when absent
 * from decoded input.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PodiumItem(
    val username: String,
    val points: Int = 0,
    val rank: Int = 0
)
