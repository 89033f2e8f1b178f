/*
 * Holds the progression screen's state as one immutable value covering streak, quests,
 * achievements and a toast message.
 */
package com.valtavex.ui.progression

import com.valtavex.core.model.AchievementItem
import com.valtavex.core.model.QuestClaim
import com.valtavex.core.model.QuestsResponse
import com.valtavex.core.model.Streak
import com.valtavex.core.model.StreakClaim

/**
 * Every field has a default, and a default instance starts with loading true and nothing fetched.
 */
data class ProgUi(
    val streak: Streak? = null,
    val claim: StreakClaim? = null,
    val claiming: Boolean = false,
    val quests: QuestsResponse? = null,
    val questClaimed: QuestClaim? = null,
    val achievements: List<AchievementItem> = emptyList(),
    val toast: String? = null,
    val loading: Boolean = true,
)
