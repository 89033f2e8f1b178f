package com.valtavex.ui.support

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import com.valtavex.ui.theme.K

// Colors shared by the outlined text fields of the support screens.
@Composable
fun fieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = K.text,
    unfocusedTextColor = K.text,
    focusedBorderColor = K.primary,
    unfocusedBorderColor = K.line,
    focusedLabelColor = K.accent,
    unfocusedLabelColor = K.muted,
    cursorColor = K.primary
)
