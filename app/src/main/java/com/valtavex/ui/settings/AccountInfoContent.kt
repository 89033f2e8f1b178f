/*
 * Draws the account block from one User: avatar, username, a subtitle chosen by auth provider, and
 * a Nick button that calls onEditNick. Only when the provider is exactly "anonymous" does it add a
 * warning and a full-width link button. That button just sets the caller-supplied showLink state
 * to true, so whoever reads that state must react and later reset it.
 */
package com.valtavex.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.User
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

internal class AccountInfoContent(
    private val user: User,
    private val onEditNick: () -> Unit,
    private val showLink: MutableState<Boolean>,
) {
    /**
     * This is a member extension on ColumnScope, so a caller needs both this instance and a
     * ColumnScope receiver, e.g. with(content) { invoke() } inside a Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(user.username, 44.dp)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text all width left after the avatar and button, so the Nick
            // button keeps its natural size at the row's end.
            Column(Modifier.weight(1f)) {
                Text(user.username, color = K.text, fontWeight = FontWeight.Black)
                val provider = user.authProvider
                // Matching uses exact strings. For "google" with a null email, the subtitle ends
                // after the dot with nothing appended. Any other provider, including null, shows
                // the email or a fixed label.
                val sub = when {
                    provider == "google" -> "Google hesabı · ${user.email ?: ""}"
                    provider == "anonymous" -> "Misafir hesabı"
                    else -> user.email ?: "E-posta hesabı"
                }
                Text(sub, style = MaterialTheme.typography.labelSmall)
            }
            TextButton(onEditNick) {
                Icon(Icons.Filled.Edit, null, Modifier.size(14.dp)); Spacer(Modifier.width(4.dp)); Text("Nick")
            }
        }

        // Guest progress lives only on this device, so offer linking it to an e-mail account
        if (user.authProvider == "anonymous") {
            Spacer(Modifier.height(8.dp))
            Text(
                "⚠️ Misafir ilerlemen sadece bu cihazda. Telefon değişirse ya da uygulamayı silersen kaybolur.",
                color = K.gold,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(8.dp))
            GradientButton(
                "HESABIMI E-POSTAYA BAĞLA",
                Modifier.fillMaxWidth(),
                brush = K.goldBrush,
                height = 44.dp,
                onClick = { showLink.value = true },
            )
        }
    }
}
