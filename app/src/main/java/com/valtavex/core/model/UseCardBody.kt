/*
 * Serializable pair of a session id and a card string; sessionId uses the JSON key session_id.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UseCardBody(
    @SerialName("session_id") val sessionId: Long,
    val card: String,
)
