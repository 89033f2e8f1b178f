/*
 * Serializable payload naming an ad provider, which defaults to "admob" when omitted.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AdBody(val provider: String = "admob")
