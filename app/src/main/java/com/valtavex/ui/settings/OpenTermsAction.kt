/*
 * Zero-argument callback that opens base plus "/terms" through the UriHandler, discarding any
 * exception it throws.
 */
package com.valtavex.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.platform.UriHandler

internal class OpenTermsAction(
    private val scope: RowScope,
    private val handler: UriHandler,
    private val base: String,
) : () -> Unit {
    override fun invoke() {
        runCatching { handler.openUri("$base/terms") }
    }
}
