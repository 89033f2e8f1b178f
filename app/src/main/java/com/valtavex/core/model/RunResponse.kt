/*
 * Serializable reply holding a success flag and an optional run.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding requires ok; a missing run becomes null.
 */
@Serializable
data class RunResponse(
    val ok: Boolean,
    val run: ModeRun? = null,
)
