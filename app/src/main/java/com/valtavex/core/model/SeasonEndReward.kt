/*
 * Holds a season-end reward that kotlinx.serialization reads from the "rank_max" key, with absent
 * fields defaulting to zero or null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SeasonEndReward(
    @SerialName("rank_max") val rankMax: Int = 0,
    val gold: Int = 0,
    val title: String? = null,
    val frame: String? = null
)
