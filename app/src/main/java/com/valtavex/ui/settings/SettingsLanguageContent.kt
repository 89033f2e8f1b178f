/*
 * Renders one settings row as a composable lambda over ColumnScope: a bold heading with a small
 * hint beneath it on the left, and a large symbol on the right. The hint and the symbol both read
 * lang from the current user in the State, so the row recomposes when that State changes.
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
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.User
import com.valtavex.ui.theme.K

class SettingsLanguageContent(
    private val me: State<User?>
) : @Composable (ColumnScope) -> Unit {
    @Composable
override fun invoke(scope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically,horizontalArrangement = Arrangement.Start) {
            // weight(1f) comes from the enclosing Row's scope and lets the text column take all
            // the width the trailing symbol leaves.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("\ud83c\udf10 Oyun dili / Language", color = K.text, fontWeight = FontWeight.Bold)
                // Only a lang of exactly "en" picks the first text; a null user, a null lang or
                // any other value picks the second.
                Text(
                    text = if (me.value?.lang == "en") "English \u2013 tap to change" else "T\u00fcrk\u00e7e \u2013 de\u011fi\u015ftirmek i\u00e7in dokun",
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Uses the same lang test as the hint, so the hint and the symbol always switch
            // together.
            Text(text = if (me.value?.lang == "en") "\ud83c\uddec\ud83c\udde7" else "\ud83c\uddf9\ud83c\uddf7", fontSize = 26.sp)
        }
    }
}
