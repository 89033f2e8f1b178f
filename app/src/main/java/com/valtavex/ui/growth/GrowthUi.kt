/*
 * Holds one immutable snapshot of growth state: nullable views for season, piggy, trio, collection
 * and referral, plus two string-keyed maps and a few status fields.
 */
package com.valtavex.ui.growth

import com.valtavex.core.model.CollWord
import com.valtavex.core.model.CollectionView
import com.valtavex.core.model.PiggyView
import com.valtavex.core.model.ReferralView
import com.valtavex.core.model.SeasonTopItem
import com.valtavex.core.model.SeasonView
import com.valtavex.core.model.StreakReward
import com.valtavex.core.model.TrioView

/**
 * Every field has a default, so GrowthUi() is a valid empty state, and the data class copy() gives
 * changed snapshots without mutating this one.
 */
data class GrowthUi(
    val season: SeasonView? = null,
    val seasonTop: List<SeasonTopItem> = emptyList(),
    val piggy: PiggyView? = null,
    val trio: TrioView? = null,
    val collection: CollectionView? = null,
    val words: Map<String, List<CollWord>> = emptyMap(),
    val referral: ReferralView? = null,
    val prices: Map<String, String> = emptyMap(),
    val busy: String? = null,
    val toast: String? = null,
    val reward: Pair<String, StreakReward>? = null,
    val celebrate: Int = 0
)
