/*
 * Renders one duel invite as a row with the sender's avatar and name, a label showing the bet
 * amount, and a button that hands the invite id to the caller's open-duel callback.
 */
package com.valtavex.ui.friends

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtavex.core.model.DuelInvite
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

@Composable
internal fun ColumnScope.DuelInviteItem(
    invite: DuelInvite,
    onOpenDuel: (Long) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Avatar(invite.fromUsername, 40.dp)
        Spacer(Modifier.width(10.dp))
        // Weight 1f gives the text column all width left after the avatar, spacer and fixed 70dp
        // button, so long names cannot push the button off the row.
        Column(Modifier.weight(1f)) {
            Text(invite.fromUsername, color = K.text, fontWeight = FontWeight.Bold)
            Text(
                "seni düelloya davet etti · Bahis: ${invite.betAmount} 🪙",
                style = MaterialTheme.typography.labelSmall
            )
        }
        GradientButton(
            text = "GÖR",
            modifier = Modifier.width(70.dp),
            height = 36.dp,
            brush = K.duelBrush,
            onClick = { onOpenDuel(invite.id) }
        )
    }
}
