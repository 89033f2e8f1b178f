/*
 * Serializable result carrying a success flag and an optional gold amount.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when ok or gold is absent.
 */
@Serializable
data class CosResult(val ok: Boolean = true, val gold: Long? = null)
