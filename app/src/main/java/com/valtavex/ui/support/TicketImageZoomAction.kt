/*
 * Starts loading in the view model's scope and returns at once; the result lands in zoom later.
 */
package com.valtavex.ui.support

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class TicketImageZoomAction(
    private val vm: TicketViewModel,
    private val zoom: MutableState<Bitmap?>
) : (String) -> Unit {
    override fun invoke(p: String) {
        // A null result clears zoom.
        vm.viewModelScope.launch { zoom.value = vm.loadImage(p) }
    }
}
