package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to true, leaving each feature enabled by default.
 */
@Serializable
data class RemoteFeatures(
    val duel: Boolean = true,
    val shop: Boolean = true,
    val daily: Boolean = true,
    val friends: Boolean = true,
    val messages: Boolean = true,
)
