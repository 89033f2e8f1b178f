/*
 * Serializable modes reply with an ok flag; absent items decode as an empty list, and the JSON key
 * active_run fills activeRun, else null.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModesResponse(
    val ok: Boolean,
    val items: List<ModeDef> = emptyList(),
    @SerialName("active_run") val activeRun: ModeRun? = null
)
