package com.valtavex.core.network

/** An error with a machine-readable code and a user-facing message. */
class ApiException(val code: String, override val message: String) : Exception(message)
