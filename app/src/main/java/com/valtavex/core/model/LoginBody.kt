package com.valtavex.core.model

import kotlinx.serialization.Serializable

/** Login with an e-mail address or a username, and the password as typed. */
@Serializable
data class LoginBody(val login: String, val password: String)
