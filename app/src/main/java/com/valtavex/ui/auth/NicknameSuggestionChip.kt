package com.valtavex.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtavex.ui.theme.K

/** One tappable suggestion chip. */
internal fun NicknameSuggestionChip(
    nick: MutableState<String>
): @Composable (String) -> Unit = { sug ->
    Box(
        Modifier.padding(end = 6.dp, bottom = 6.dp).clip(RoundedCornerShape(50)).background(K.bg2)
            .clickable { nick.value = sug }
            .padding(horizontal = 12.dp, vertical = 7.dp)
    ) { Text(sug, color = K.accent, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
}
