/*
 * Serializable wrapper for one content string, which has no default, so decoding fails when that
 * key is absent.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentBody(val content: String)
