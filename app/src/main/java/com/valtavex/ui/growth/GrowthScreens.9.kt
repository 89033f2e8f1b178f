package com.valtavex.ui.growth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.theme.K

@Composable
private fun StatBox(emoji: String, v: String, l: String, modifier: Modifier) {
    // Clip comes before background so the fill takes the rounded shape, and padding comes after it
    // so the fill reaches under the padding. The caller's modifier is applied first, so its sizing
    // governs the outer box.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(K.surface)
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(emoji, fontSize = 18.sp)
        Text(v, color = K.gold, fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text(l, color = K.muted, fontSize = 10.sp)
    }
}
