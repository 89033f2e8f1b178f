/*
 * Serializable record carrying a challenge together with its game session.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * A missing ok field decodes as true, but challenge and session must be present.
 */
@Serializable
data class ChallengeStart(
    val ok: Boolean = true,
    val challenge: Challenge,
    val session: GameSession,
)
