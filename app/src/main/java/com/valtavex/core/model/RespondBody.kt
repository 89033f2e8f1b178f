/*
 * Serializable body carrying one boolean flag, accept, as its only field.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable data class RespondBody(val accept: Boolean)
