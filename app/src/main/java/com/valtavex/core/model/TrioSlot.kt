/*
 * Holds one slot's serializable state, with defaults for fields missing from the input and
 * snake_case names for two keys.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * On decode, absent keys take these defaults; wordLength and category stay null unless given.
 */
@Serializable
data class TrioSlot(
    val slot: Int,
    val name: String,
    val emoji: String = "",
    val gold: Int = 0,
    val xp: Int = 0,
    val attempts: Int = 5,
    @SerialName("word_length") val wordLength: Int? = null,
    val category: String? = null,
    val done: Boolean = false,
    val won: Boolean = false,
    @SerialName("attempts_used") val attemptsUsed: Int = 0,
)
