/*
 * Holds one app release record decoded from JSON, such as a version number, download link and
 * optional checksum.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys for the version and size fields are snake_case, and decoding still succeeds when
 * fileSize, sha256, notes or mandatory are missing.
 */
@Serializable
data class AppVersion(
    val id: Long,
    @SerialName("version_code") val versionCode: Int,
    @SerialName("version_name") val versionName: String,
    val url: String,
    @SerialName("file_size") val fileSize: Long = 0,
    val sha256: String? = null,
    val notes: String = "",
    val mandatory: Boolean = false,
)
