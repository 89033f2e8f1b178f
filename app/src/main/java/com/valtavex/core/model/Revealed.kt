/*
 * Serializable pair of an integer position and the string letter at it.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable data class Revealed(val pos: Int, val letter: String)
