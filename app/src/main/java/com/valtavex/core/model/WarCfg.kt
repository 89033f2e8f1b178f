/*
 * Holds serializable war settings; keys absent from input take the defaults below.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarCfg(
    val enabled: Boolean = true,
    @SerialName("win_gold_per_member") val winGoldPerMember: Int = 0,
    @SerialName("min_members") val minMembers: Int = 2,
)
