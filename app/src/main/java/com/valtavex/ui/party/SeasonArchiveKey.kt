package com.valtavex.ui.party

import com.valtavex.core.model.SeasonArchiveItem

// LazyList'te sezon arşivi öğeleri için anahtar.
internal val seasonArchiveKey: (SeasonArchiveItem) -> String = { item -> "a" + item.seasonId }
