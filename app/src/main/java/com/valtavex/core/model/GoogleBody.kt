/*
 * Serializable body holding a required id_token and an optional anon_key that defaults to null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoogleBody(
    @SerialName("id_token") val idToken: String,
    @SerialName("anon_key") val anonKey: String? = null,
)
