/*
 * Models a JSON body with a required anon_key and an optional device_id.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnonBody(
    @SerialName("anon_key") val anonKey: String,
    @SerialName("device_id") val deviceId: String? = null,
)
