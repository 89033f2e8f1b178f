/*
 * Holds a set of VIP perks that kotlinx.serialization reads from and writes to JSON, with each
 * snake_case key mapped to a camelCase property.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes as zero, false or null, and an empty JSON
 * object yields benefits with no perks.
 */
@Serializable
data class VipBenefits(
    @SerialName("daily_gold") val dailyGold: Int = 0,
    @SerialName("ad_free") val adFree: Boolean = false,
    @SerialName("extra_lives") val extraLives: Int = 0,
    @SerialName("piggy_percent_bonus") val piggyPercentBonus: Int = 0,
    @SerialName("joker_discount_percent") val jokerDiscountPercent: Int = 0,
    @SerialName("season_points_bonus_percent") val seasonPointsBonusPercent: Int = 0,
    @SerialName("exclusive_frame") val exclusiveFrame: String? = null,
    @SerialName("exclusive_title") val exclusiveTitle: String? = null,
    @SerialName("exclusive_avatar") val exclusiveAvatar: String? = null,
    @SerialName("tournament_free_entry") val tournamentFreeEntry: Boolean = false,
)
