/*
 * Holds a dictionary snapshot decoded with kotlinx.serialization: feature flags, suggestion rules,
 * word counts, a per-length breakdown, recent words and suggestions.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DictView(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    @SerialName("suggest_enabled") val suggestEnabled: Boolean = true,
    @SerialName("suggest_reward_gold") val suggestRewardGold: Int = 0,
    @SerialName("min_level_to_suggest") val minLevelToSuggest: Int = 1,
    val lang: String = "tr",
    val total: Int = 0,
    val have: Int = 0,
    val favorites: Int = 0,
    @SerialName("by_length") val byLength: List<DictLen> = emptyList(),
    val recent: List<DictWord> = emptyList(),
    val suggestions: DictSugg = DictSugg(),
)
