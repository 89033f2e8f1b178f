package com.valtavex.core.model

import kotlinx.serialization.Serializable

// =============================
// Search (Users)
// =============================

@Serializable
data class SearchResponse(
    val ok: Boolean,
    val items: List<SearchUser>
)
