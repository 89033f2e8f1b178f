/*
 * Draws the dictionary's search row: a text field bound to the query in UI state, and a star
 * button for the favorites-only filter. Edits go to the view model's setQuery and taps go to
 * toggleFav. The field shows ui.value.query rather than holding its own text, so typed text
 * appears only once that state reflects it.
 */
package com.valtavex.ui.party

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.ui.theme.K

@Composable
fun LazyItemScope.PartyDictionarySearchRow(vm: PartyViewModel, ui: State<PartyUi>) {
        // Search + favorites-only toggle
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Weight 1f lets the field take all the width left after the fixed 52 dp button
                // and the 8 dp gap.
                OutlinedTextField(
                    value = ui.value.query, onValueChange = vm::setQuery, modifier = Modifier.weight(1f),
                    placeholder = { Text("Kelime ara", color = K.muted) }, singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedTextColor = K.text, unfocusedTextColor = K.text,
                        focusedBorderColor = K.primary, unfocusedBorderColor = K.line)
                )
                // A gold background shows that the favorites-only filter is on, and the surface
                // colour shows that it is off.
                Box(Modifier.size(52.dp).clip(RoundedCornerShape(14.dp))
                    .background(if (ui.value.onlyFav) K.gold else K.surface)
                    .clickable(onClick = { vm.toggleFav() }),
                    contentAlignment = Alignment.Center) { Text("⭐", fontSize = 22.sp) }
            }
}
