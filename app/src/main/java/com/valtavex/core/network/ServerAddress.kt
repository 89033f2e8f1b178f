package com.valtavex.core.network

import com.valtavex.BuildConfig

/**
 * The game server's address, a setting: [BuildConfig.BASE_URL] unless the system property
 * `kelime.server.url` names another server (the tests and the start command point it at the stand-in).
 */
object ServerAddress {
    val url: String get() = System.getProperty("kelime.server.url") ?: BuildConfig.BASE_URL
}
