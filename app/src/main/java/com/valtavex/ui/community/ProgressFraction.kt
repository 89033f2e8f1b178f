/*
 * Milestone completion as a 0–1 fraction; progress 30 of count 20 clamps to 1.
 */
package com.valtavex.ui.community

import com.valtavex.core.model.EventView
import com.valtavex.core.model.Milestone

internal fun ProgressFraction(m: Milestone, view: EventView) =
    (view.progress.toFloat() / m.count).coerceIn(0f, 1f)
