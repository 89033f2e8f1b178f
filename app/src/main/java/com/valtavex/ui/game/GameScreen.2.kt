package com.valtavex.ui.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.components.GradientButton
import com.valtavex.ui.theme.K

// Shown when the player has no lives left: offers an ad to earn a life or going back.
@Composable
private fun NoLivesBox(onWatch: () -> Unit, onBack: () -> Unit) {
    // fillMaxSize with Arrangement.Center keeps the whole block centred both ways in whatever
    // space the screen gives.
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text("💔", fontSize = 64.sp)
        Text("Canın kalmadı", color = K.text, fontSize = 24.sp, fontWeight = FontWeight.Black)
        // The 30-minute refill is only stated in this message; nothing in this composable times or
        // grants lives.
        Text(
            "Canlar 30 dakikada bir yenilenir. Beklemek istemiyorsan reklam izleyerek hemen can kazanabilirsin.",
            color = K.muted,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
        )
        // Watching the ad is the only action that can earn a life here.
        GradientButton("📺 REKLAM İZLE, CAN KAZAN", Modifier.fillMaxWidth(), brush = K.greenBrush, onClick = { onWatch() })
        // Keeps the two buttons from touching.
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onBack) { }
    }
}
