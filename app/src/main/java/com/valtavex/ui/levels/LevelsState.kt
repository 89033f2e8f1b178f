/*
 * Snapshot of the paged levels screen; the defaults mean the first page is loading and more pages
 * are expected.
 */
package com.valtavex.ui.levels

import com.valtavex.core.model.LevelItem

data class LevelsState(
    val loading: Boolean = true,
    val error: String? = null,
    val items: List<LevelItem> = emptyList(),
    val current: Int = 1,
    val total: Int = 0,
    val page: Int = 1,
    val hasMore: Boolean = true,
)
