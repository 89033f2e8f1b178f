/*
 * Serializable bundle of an ok flag, a Streak and a QuestSummary; any missing field decodes to its
 * default, with ok as true.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProgressionSummary(
    val ok: Boolean = true,
    val streak: Streak = Streak(),
    val quests: QuestSummary = QuestSummary()
)
