/*
 * Serializable result wrapping one Suggestion; ok reads as true when absent, while suggestion must
 * be present.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable data class SuggestResult(val ok: Boolean = true, val suggestion: Suggestion)
