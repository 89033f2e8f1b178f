/*
 * Shows a Kapat button in the row while the ticket is loaded and not closed; tapping it calls
 * vm.close.
 */
package com.valtavex.ui.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtavex.core.model.Ticket
import com.valtavex.ui.theme.K

internal class TicketTopBarActions(
    private val ticket: State<Ticket?>,
    private val vm: TicketViewModel
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p: RowScope) {
        val tt = ticket.value
        // A null ticket or a status of exactly "closed" hides the button.
        if (tt != null && tt.status != "closed") TextButton(onClick = vm::close) { Text("Kapat", color = K.red) }
    }
}
