/*
 * Holds one user entry from a user search; when level or score is missing from the input,
 * deserialization uses 1 and 0.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchUser(
    val id: Long,
    val username: String,
    val level: Int = 1,
    val score: Long = 0L
)
