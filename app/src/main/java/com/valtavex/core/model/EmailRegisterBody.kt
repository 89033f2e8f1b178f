/*
 * Serializable pair of email and password strings; both fields are required when decoding.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class EmailRegisterBody(val email: String, val password: String)
