/*
 * Serializable device-registration body: a required token, platform defaulting to "android", and
 * an app_version JSON key that may be null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceBody(
    val token: String,
    val platform: String = "android",
    @SerialName("app_version") val appVersion: String? = null,
)
