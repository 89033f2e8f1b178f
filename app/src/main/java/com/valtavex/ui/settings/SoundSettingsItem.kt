/*
 * Renders a sound-effects settings row: a bold title with a small caption on the left and a switch
 * on the right. The switch reads its checked state from the supplied State, so it recomposes when
 * that value changes. User flips go to a SoundToggle built around the view model.
 */
package com.valtavex.ui.settings

import androidx.compose.foundation.layout.Arrangement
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

/** SFX toggle. */
class SoundSettingsItem(
    private val soundOn: State<Boolean>,
    private val vm: SettingsViewModel,
) {
    @Composable
    fun ColumnScope.Content() {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Weight 1f lets the text column take all width the switch leaves, pushing the switch
            // to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text("🔊 Ses efektleri", color = K.text, fontWeight = FontWeight.Bold)
                Text("Tuş, doğru/yanlış harf, ödül, zar ve düello sesleri", style = MaterialTheme.typography.labelSmall)
            }
            Switch(
                checked = soundOn.value,
                onCheckedChange = SoundToggle(vm),
                colors = SwitchDefaults.colors(checkedTrackColor = K.primary)
            )
        }
    }
}
