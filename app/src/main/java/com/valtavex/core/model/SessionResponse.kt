/*
 * Pairs an ok flag with a GameSession; without defaults, decoding requires both keys.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionResponse(val ok: Boolean, val session: GameSession)
