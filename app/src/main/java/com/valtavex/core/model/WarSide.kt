/*
 * One serializable war participant; input must supply id and name, while other fields default.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class WarSide(
    val id: Long,
    val name: String,
    val tag: String = "",
    val emoji: String = "🛡️",
    val points: Long = 0L
)
