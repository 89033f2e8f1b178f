/*
 * Serializable request payload that carries only the guess string being submitted.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class GuessBody(val guess: String)
