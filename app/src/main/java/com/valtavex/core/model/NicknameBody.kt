/*
 * Serializable body that carries one nickname string under the JSON key nickname.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NicknameBody(
    val nickname: String
)
