package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** A friend's referral code. */
@Serializable
data class ReferralEnterBody(val code: String)
