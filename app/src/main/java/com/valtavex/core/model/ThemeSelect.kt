/*
 * Serializable selection result; absent fields decode as ok true and active "default".
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ThemeSelect(val ok: Boolean = true, val active: String = "default")
