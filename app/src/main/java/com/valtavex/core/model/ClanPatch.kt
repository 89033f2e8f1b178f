/*
 * Optional clan settings, each null by default so a patch carries only the fields it sets;
 * minLevel serializes as min_level.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClanPatch(
    val description: String? = null,
    val emoji: String? = null,
    val open: Boolean? = null,
    @SerialName("min_level") val minLevel: Int? = null
)
