/*
 * Encodes a type, a quantity defaulting to one, and a client key written as client_key.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuyBody(
    val type: String,
    val quantity: Int = 1,
    @SerialName("client_key") val clientKey: String,
)
