package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Hangi login yöntemlerinin açık olduğunu söyler.
 */
@Serializable
data class AuthConfig(
    val anonymous: Boolean = true,
    val google: Boolean = false,
    val email: Boolean = true,
    @SerialName("google_client_id") val googleClientId: String? = null,
    @SerialName("nickname_min") val nicknameMin: Int = 3,
    @SerialName("nickname_max") val nicknameMax: Int = 16,
)
