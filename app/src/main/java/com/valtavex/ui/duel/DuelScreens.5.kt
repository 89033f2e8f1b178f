package com.valtavex.ui.duel

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.theme.K

// A single die that spins and grows while rolling, with the player's name below it.
@Composable
private fun Die(value: Int, rolling: Boolean, name: String) {
    // Two full turns (720°) look the same as 0°, so the die always comes to rest upright. When
    // rolling stops, the angle unwinds back to 0° in 300 ms.
    val rot by animateFloatAsState(
        if (rolling) 720f else 0f,
        tween(if (rolling) 900 else 300),
        label = "r"
    )
    val sc by animateFloatAsState(if (rolling) 1.1f else 1f, label = "s")
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Scale and rotation come before the clip and border, so the rounded shape and its outline
        // turn with the die. The border reuses the 18.dp shape so it follows the clipped edge.
        Box(
            modifier = Modifier
                .size(84.dp)
                .scale(sc)
                .graphicsLayer { rotationZ = rot }
                .clip(RoundedCornerShape(18.dp))
                .background(Brush.linearGradient(listOf(Color.White, Color(0xFFE5E7FF))))
                .border(2.dp, K.line, RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center
        ) {
            DiePips(value)
        }
        Spacer(Modifier.height(8.dp))
        Text(name, color = K.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
