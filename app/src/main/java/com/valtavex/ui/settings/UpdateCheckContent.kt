/*
 * Draws a settings row, placed inside a caller's column, whose subtitle shows the current
 * update-check message or else the build's version name.
 */
package com.valtavex.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.valtavex.BuildConfig
import com.valtavex.ui.theme.K

/**
 * The message is held as Compose State, so the row redraws whenever a new value is written to it.
 */
class UpdateCheckContent(private val updateMsg: State<String?>) {

    @Composable
    fun ColumnScope.Content() {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Weight 1f lets this text column fill the width left over in the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // \uD83D\uDD04 (Yenileme ikonu)
                Text("\uD83D\uDD04 Güncellemeleri kontrol et", color = K.text, fontWeight = FontWeight.Bold)
                // A null message shows the version name from BuildConfig instead.
                Text(updateMsg.value ?: "Sürüm ${BuildConfig.VERSION_NAME}", style = MaterialTheme.typography.labelSmall)
            }
        }
    }

}
