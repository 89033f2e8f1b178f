/*
 * Draws one support ticket as a clickable, bordered card. The card has a header row with the
 * subject and a status pill, a line with the category and game mode, and a time line whose wording
 * and colour change once the ticket is answered. The caller passes in the current instant, so rows
 * drawn together can share one reference moment. SupportDeps bundles the player, support service
 * and display name that the support screens take.
 */
package com.valtavex.ui.support

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtavex.core.model.Player
import com.valtavex.core.model.Ticket
import com.valtavex.ui.components.Pill
import com.valtavex.ui.theme.AppRadius
import com.valtavex.ui.theme.AppSpace
import com.valtavex.ui.theme.K
import java.time.Instant

@Composable
private fun ItemRow(t: Ticket, now: Instant, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(AppRadius.m),
        color = K.bgCard,
        border = BorderStroke(1.dp, K.line),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(Modifier.padding(AppSpace.m), verticalArrangement = Arrangement.spacedBy(AppSpace.xs)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight of 1f gives the subject whatever width the pill leaves, so a long
                // subject is cut to one ellipsized line instead of pushing the pill off the row.
                Text(t.subject, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold), color = K.text, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(AppSpace.s))
                StatusPill(t.status)
            }
            // Category and game mode each go through braces before being joined with a middle dot.
            Text("${braces(t.category)} · ${braces(t.gameMode)}", style = MaterialTheme.typography.labelMedium, color = K.muted)
            // The check is an exact, case-sensitive match on "answered", so any other status value
            // falls back to the plain muted time line.
            Text(
                if (t.status == "answered") "Ekip yanıtladı · ${relTime(t.updatedAt, now)}" else relTime(t.updatedAt, now),
                style = MaterialTheme.typography.labelMedium,
                color = if (t.status == "answered") K.green else K.muted,
            )
        }
    }
}


/**
 * What the support screens depend on: the current player, the support service and the name
 * shown for the player's own messages.
 */
data class SupportDeps(
    val player: Player? = null,
    val svc: com.valtavex.core.supabase.SupportService,
    val profileName: String = "Sen",
)
