/*
 * Decodes an ok/code/message status; each field has a default, so absent keys still parse.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope(
    val ok: Boolean = true,
    val code: String? = null,
    val message: String? = null,
)
