/*
 * Serializable body holding one optional category, which is null when omitted.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ModeStartBody(val category: String? = null)
