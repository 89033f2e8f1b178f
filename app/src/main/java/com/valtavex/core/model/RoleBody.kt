/*
 * Wraps one role string as a serializable object with a single role field.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoleBody(val role: String)
