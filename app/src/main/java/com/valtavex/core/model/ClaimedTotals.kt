/*
 * Serializable claimed totals; fields missing from the input decode as zero or empty.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ClaimedTotals(val gold:Int=0, val xp:Int=0, val jokers:Map<String,Int> = emptyMap(), val count:Int=0)
