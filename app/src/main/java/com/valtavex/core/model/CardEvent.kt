/*
 * Serializable event with a required kind and an optional card.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardEvent(
    val kind: String,
    val card: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
