/*
 * Serializable body with one required integer bet field.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RandomBody(val bet: Int)
