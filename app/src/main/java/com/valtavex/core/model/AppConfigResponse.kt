/*
 * Models the app config response; only ok is required, and other sections default when absent from
 * input.
 */
package com.valtavex.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AppConfigResponse(
    val ok: Boolean,
    val lives: LivesConfig = LivesConfig(),
    val ads: AdsConfig = AdsConfig(),
    val remote: RemoteConfig = RemoteConfig(),
    val auth: AuthConfig = AuthConfig()
)
