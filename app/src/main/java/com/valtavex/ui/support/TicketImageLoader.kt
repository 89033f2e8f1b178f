/*
 * Suspends on vm.loadImage for the string and returns its bitmap or null.
 */
package com.valtavex.ui.support

import android.graphics.Bitmap

internal class TicketImageLoader(
    private val vm: TicketViewModel
) : suspend (String) -> Bitmap? {
    override suspend fun invoke(it: String): Bitmap? = vm.loadImage(it)
}
