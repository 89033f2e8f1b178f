/*
 * Serializable value holding two required integers, p1 and p2, listed in Dice.rolls.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DiceRoll(val p1: Int, val p2: Int)
