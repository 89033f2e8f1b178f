/*
 * Immutable screen snapshot that starts loading, with no mode, run, categories or error, and is
 * replaced through copy.
 */
package com.valtavex.ui.modes

import com.valtavex.core.model.CategoryDef
import com.valtavex.core.model.ModeDef
import com.valtavex.core.model.ModeRun

data class ModeIntroState(
    val loading: Boolean = true,
    val mode: ModeDef? = null,
    val activeRun: ModeRun? = null,
    val categories: List<CategoryDef> = emptyList(),
    val error: String? = null,
)
