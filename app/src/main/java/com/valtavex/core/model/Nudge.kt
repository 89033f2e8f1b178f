/*
 * Serializable message whose deeplink and id may be absent, then defaulting to null.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Nudge(
    val type: String,
    val title: String,
    val body: String,
    val deeplink: String? = null,
    val id: Long? = null
)
