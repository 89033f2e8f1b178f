/*
 * Holds room settings decoded by kotlinx.serialization from snake_case keys; every field has a
 * default, so a key missing from the input keeps that default.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer reads and writes the SerialName keys. The default distribution of 50,
 * 30 and 20 sums to 100. No field is range-checked here.
 */
@Serializable
data class RoomCfg(
    val enabled: Boolean = true,
    @SerialName("min_players") val minPlayers: Int = 2,
    @SerialName("max_players") val maxPlayers: Int = 8,
    @SerialName("max_rounds") val maxRounds: Int = 10,
    @SerialName("default_rounds") val defaultRounds: Int = 3,
    @SerialName("seconds_options") val secondsOptions: List<Int> = listOf(90),
    @SerialName("default_seconds") val defaultSeconds: Int = 90,
    @SerialName("entry_presets") val entryPresets: List<Int> = listOf(0),
    @SerialName("max_entry") val maxEntry: Int = 5000,
    @SerialName("commission_percent") val commissionPercent: Int = 10,
    val distribution: List<Int> = listOf(50, 30, 20),
    @SerialName("win_gold") val winGold: Int = 0,
    @SerialName("play_xp") val playXp: Int = 0,
)
