/*
 * Holds one priced item decoded with kotlinx.serialization; missing description, list_price or
 * vip_discount keys fall back to their defaults.
 */
package com.valtavex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JokerDef(
    val id: Int,
    val type: String,
    val name: String,
    val description: String = "",
    val price: Int,
    @SerialName("list_price") val listPrice: Int? = null,
    @SerialName("vip_discount") val vipDiscount: Int = 0,
)
