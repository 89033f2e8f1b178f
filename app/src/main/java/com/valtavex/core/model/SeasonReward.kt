/*
 * Serializable reward record; absent fields decode to zero gold, an empty joker count map and null
 * theme, title and frame.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SeasonReward(
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val theme: String? = null,
    val title: String? = null,
    val frame: String? = null,
)
