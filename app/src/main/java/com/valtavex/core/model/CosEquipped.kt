/*
 * Serializable record of three optional string slots, each null when omitted.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CosEquipped(
    val avatar: String? = null,
    val frame: String? = null,
    val title: String? = null,
)
