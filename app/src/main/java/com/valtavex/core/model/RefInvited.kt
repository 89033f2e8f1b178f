package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * `username` zorunlu; diğer alanlar eksikse default değerlerini alır.
 */
@Serializable
data class RefInvited(
    val username: String,
    val level: Int = 1,
    val rewarded: Boolean = false,
    val pending: Boolean = true,
)
