package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Delete-all response: `ok` is required, `deleted` defaults to 0 when absent.
 */
@Serializable
data class DeleteAllResponse(
    val ok: Boolean,
    val deleted: Int = 0
)
