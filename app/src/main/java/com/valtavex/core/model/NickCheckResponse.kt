/*
 * Serializable reply on nickname availability; reason stays null when its key is absent.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NickCheckResponse(
    val ok: Boolean,
    val available: Boolean,
    val reason: String? = null
)
