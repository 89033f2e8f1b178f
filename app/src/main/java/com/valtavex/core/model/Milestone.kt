/*
 * Serializable milestone record with index, count, gold, joker counts and two flags.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input.
 */
@Serializable
data class Milestone(
    val index: Int,
    val count: Int,
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    val reached: Boolean = false,
    val claimed: Boolean = false,
)
