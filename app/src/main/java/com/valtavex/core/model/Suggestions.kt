/*
 * Serializable ok flag plus a suggestion list; when either field is absent, decoding gives true
 * and an empty list.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Suggestions(val ok: Boolean = true, val items: List<Suggestion> = emptyList())
