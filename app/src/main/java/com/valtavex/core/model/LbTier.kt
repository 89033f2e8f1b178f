/*
 * Serializable reward band from..to granting gold and keyed joker counts, both defaulting to none.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LbTier(
  val from: Int,
  val to: Int,
  val gold: Int = 0,
  val jokers: Map<String, Int> = emptyMap()
)
