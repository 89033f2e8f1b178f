/*
 * Models a season's progress, tiers, premium offer and point rates as decoded with
 * kotlinx.serialization, mapping snake_case keys to camelCase properties.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key missing from the input still decodes; an empty object
 * yields tier 0 of a 30 maximum, 100 tier points, no tiers and no premium SKU.
 */
@Serializable
data class SeasonView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val id: String = "",
    val name: String = "",
    @SerialName("ends_at") val endsAt: String? = null,
    val ended: Boolean = false,
    val points: Int = 0,
    val tier: Int = 0,
    @SerialName("tier_points") val tierPoints: Int = 100,
    @SerialName("max_tier") val maxTier: Int = 30,
    @SerialName("next_tier_in") val nextTierIn: Int = 0,
    val premium: Boolean = false,
    @SerialName("premium_sku") val premiumSku: String? = null,
    @SerialName("premium_price") val premiumPrice: Double = 0.0,
    @SerialName("premium_gold_price") val premiumGoldPrice: Int = 0,
    val rank: Int = 0,
    val claimable: Int = 0,
    val tiers: List<SeasonTier> = emptyList(),
    @SerialName("points_per") val pointsPer: Map<String, Int> = emptyMap(),
)
