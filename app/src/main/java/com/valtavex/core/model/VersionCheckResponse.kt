/*
 * Serializable version-check reply: the JSON key update_available maps to updateAvailable, and
 * missing optional fields decode as false or null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VersionCheckResponse(
    val ok: Boolean,
    @SerialName("update_available") val updateAvailable: Boolean = false,
    val mandatory: Boolean = false,
    val latest: AppVersion? = null,
)
