/*
 * Holds one level's progress and rewards as a kotlinx-serializable record, mapping snake_case JSON
 * keys onto Kotlin properties through SerialName.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except levelNumber has a default, so input lacking those keys still decodes;
 * stars and attemptsUsed also accept an explicit null.
 */
@Serializable
data class LevelItem(
    @SerialName("level_number") val levelNumber: Int,
    @SerialName("reward_gold") val rewardGold: Int = 0,
    @SerialName("reward_xp") val rewardXp: Int = 0,
    val category: String = "",
    @SerialName("word_length") val wordLength: Int = 5,
    val completed: Boolean = false,
    val unlocked: Boolean = false,
    val stars: Int? = 0,
    @SerialName("attempts_used") val attemptsUsed: Int? = 0
)
