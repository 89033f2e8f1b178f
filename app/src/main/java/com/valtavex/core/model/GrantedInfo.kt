/*
 * Serializable record of granted gold, per-key joker counts, a season_premium flag and an optional
 * vip_until string; every field has a default, so keys missing from the input decode as zero,
 * empty, false or null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GrantedInfo(
    val gold: Int = 0,
    val jokers: Map<String, Int> = emptyMap(),
    @SerialName("season_premium") val seasonPremium: Boolean = false,
    @SerialName("vip_until") val vipUntil: String? = null,
)
