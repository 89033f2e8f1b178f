/*
 * Lists three auth screen modes: welcome, email login and email registration.
 */
package com.valtavex.ui.auth

internal enum class Mode { WELCOME, EMAIL_LOGIN, EMAIL_REGISTER }
