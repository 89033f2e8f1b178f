/*
 * Holds one quest's definition, its rewards and its progress state in a record that
 * kotlinx.serialization can encode and decode.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be absent, but id, type, target and title must be
 * present.
 */
@Serializable
data class Quest(
    val id: String,
    val type: String,
    val target: Int,
    val gold: Int = 0,
    val xp: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val title: String,
    val desc: String = "",
    val icon: String = "🎯",
    val progress: Int = 0,
    val done: Boolean = false,
    val claimed: Boolean = false,
)
