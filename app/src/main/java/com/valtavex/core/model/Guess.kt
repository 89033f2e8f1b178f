/*
 * Serializable record pairing a submitted guess with its list of result strings.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Guess(
    val guess: String,
    val result: List<String>,
)
