/*
 * Serializable result record in which any missing key decodes to its default, and the wire key
 * fee_paid fills feePaid.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TJoin(val ok: Boolean = true, val gold: Long? = null, @SerialName("fee_paid") val feePaid: Int = 0)
