/*
 * Serializable wrapper whose only field is a single message string.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageBody(val message: String)
