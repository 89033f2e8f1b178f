/*
 * Serializable data class that holds one code string, encoded as a single JSON field.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoomJoinBody(val code: String)
