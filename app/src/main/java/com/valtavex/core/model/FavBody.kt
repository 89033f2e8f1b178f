/*
 * Serializable body that carries one boolean favorite flag as JSON.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FavBody(val favorite: Boolean)
