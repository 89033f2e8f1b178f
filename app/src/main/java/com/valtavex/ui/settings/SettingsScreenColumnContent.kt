/*
 * Builds the music part of a settings screen inside the caller's Column. It shows a labelled
 * switch bound to musicOn and, only while that value is true, a grid of track tiles. The grid
 * holds an "auto" entry followed by every track in vm.music.tracks, four per row. The tile whose
 * id equals musicTrack's value is highlighted. Switch changes and tile taps go to listener objects
 * built from vm, plus the tile id for taps.
 */
package com.valtavex.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.theme.K

/**
 * As a ColumnScope extension, its children stack straight into the caller's Column. It takes State
 * objects and reads .value here, so a change to either value recomposes this block.
 */
@Composable
internal fun ColumnScope.SettingsScreenColumnContent(
    vm: SettingsViewModel,
    musicOn: State<Boolean>,
    musicTrack: State<String>,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the labels all the width the Switch leaves, which pushes the Switch to
        // the row's end.
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text("🎵 Arka plan müziği", color = K.text, fontWeight = FontWeight.Bold)
            Text("Ahşap Yankısı – sakin enstrümantal", style = MaterialTheme.typography.labelSmall)
        }
        // The Switch shows musicOn's value and moves only after that state changes.
        Switch(
            checked = musicOn.value,
            onCheckedChange = MusicSwitchListener(vm),
            colors = SwitchDefaults.colors(checkedTrackColor = K.primary),
        )
    }

    if (musicOn.value) {
        Spacer(Modifier.height(8.dp))
        // The "auto" entry goes first and uses the same Triple shape as real tracks, so its id is
        // compared with musicTrack just like a track id.
        val allTracks: List<Triple<String, String, String>> =
            listOf(Triple("auto", "Otomatik", "\uD83D\uDD00")) +
                vm.music.tracks.map { Triple(it.id, it.name, it.emoji) }
        // With 6 tracks there are 7 entries, so chunked(4) gives a row of 4 and a row of 3.
        allTracks.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { (id, name, emoji) ->
                    val sel = musicTrack.value == id
                    // clip comes before background so the fill is rounded. clickable comes before
                    // padding so the tap area includes the padding.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(
                                if (sel) K.primary.copy(alpha = 0.25f) else K.bg2
                            )
                            .then(
                                if (sel) Modifier.border(1.dp, K.primary, RoundedCornerShape(12.dp))
                                else Modifier
                            )
                            .clickable(onClick = TrackPickListener(vm, id))
                            .padding(vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(emoji, fontSize = 18.sp)
                        Text(
                            name,
                            color = if (sel) K.text else K.muted,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                        )
                    }
                }
                // Satırı 4 sütuna tamamla ki butonlar aynı genişlikte kalsın
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        // This credit line is shown under the grid, only while music is on.
        Text("🎵 Ahşap Yankısı – Emre TAŞ", color = K.muted, fontSize = 10.sp)
    }
}
