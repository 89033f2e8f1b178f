package com.valtavex.ui.community

import com.valtavex.core.model.Milestone

// Stable key for milestone list items.
internal val milestoneKey: (Milestone) -> Any = { it.index }
