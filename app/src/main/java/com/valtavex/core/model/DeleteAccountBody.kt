package com.valtavex.core.model

import kotlinx.serialization.Serializable

/**
 * Hesap silme istek gövdesi.
 *
 * Tüm alanlar opsiyonel; gönderilmeyen alanlar `null` kalır.
 */
@Serializable
data class DeleteAccountBody(
    val password: String? = null,
    val confirm: String? = null,
    val reason: String? = null
)
