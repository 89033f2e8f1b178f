/*
 * Builds one settings row with a bold label and a small description stacked on the left and a
 * Switch on the right. The switch shows notifOn and passes each toggle to a NotifSwitchListener
 * built from vm and ctx, so its position moves only when notifOn changes.
 */
package com.valtavex.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.valtavex.ui.theme.K

/**
 * Renders the “🔔 Bildirimler” toggle row, including the section label,
 * the short description and the Switch that toggles notifications through [vm].
 */
class NotifSwitchItem(
    private val notifOn: State<Boolean>,
    private val vm: SettingsViewModel,
    private val ctx: Context,
) {

    /**
     * As a ColumnScope extension, this can only be called inside a Column's content.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all the width the Switch leaves, pushing the Switch to the
            // row's end.
            Column(Modifier.weight(1f)) {
                Text(
                    "🔔 Bildirimler",
                    color      = K.text,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    "Sıralama değişimi, canların dolması, arkadaşlar çevrimiçi, ödüller",
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Reading notifOn.value here recomposes the row whenever that State changes.
            Switch(
                checked         = notifOn.value,
                onCheckedChange = NotifSwitchListener(vm, ctx),
                colors          = SwitchDefaults.colors(checkedTrackColor = K.primary),
            )
        }
    }
}
