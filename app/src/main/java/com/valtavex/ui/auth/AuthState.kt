/*
 * Holds auth screen status; the defaults describe an idle state with no error.
 */
package com.valtavex.ui.auth

data class AuthState(
    val loading: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
    val busyWith: String? = null
)
