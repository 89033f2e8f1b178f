/*
 * Serializable support settings: categories, an open limit and a file-size limit in MB. Only ok
 * must be present; any other absent field decodes to its default.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportMeta(
    val ok: Boolean,
    val categories: List<String> = emptyList(),
    @SerialName("max_open") val maxOpen: Int = 3,
    @SerialName("max_file_mb") val maxFileMb: Int = 6,
)
