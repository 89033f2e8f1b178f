package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Response wrapping a single challenge as `{ok, challenge}`. */
@Serializable
data class ChallengeOne(
    val ok: Boolean = true,
    val challenge: Challenge,
)
