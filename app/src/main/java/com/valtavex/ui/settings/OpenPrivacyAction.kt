/*
 * Zero-argument callback that opens base plus "/privacy" through the UriHandler, discarding any
 * exception it throws.
 */
package com.valtavex.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.platform.UriHandler

internal class OpenPrivacyAction(
    private val scope: RowScope,
    private val handler: UriHandler,
    private val base: String,
) : () -> Unit {
    override fun invoke() {
        runCatching { handler.openUri("$base/privacy") }
    }
}
