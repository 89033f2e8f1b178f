/*
 * Serializable list of DiceRoll values; absent fields decode as an empty list and null.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Dice(
    val rolls: List<DiceRoll> = emptyList(),
    val first: Long? = null,
)
