package com.valtavex.ui.duel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valtavex.ui.theme.K

// Pips are indices 0..8 of a 3x3 grid, read row by row.
@Composable
private fun DiePips(v: Int) {
    val center = 4
    val corners = listOf(0, 2, 6, 8)
    val mids    = listOf(3, 5)
    // Any v outside 1..5, including 0, negatives and values above 6, falls to the else branch and
    // draws the six-pip layout.
    val indices: List<Int> = when (v) {
        1 -> listOf(center)
        2 -> listOf(0, 8)
        3 -> listOf(0, center, 8)
        4 -> corners
        5 -> listOf(0, 2, center, 6, 8)
        else -> listOf(0, 2, 3, 5, 6, 8)
    }
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        repeat(3) { row ->
            Row(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                repeat(3) { col ->
                    val idx = row * 3 + col
                    // Unlit cells still take 14dp, drawn transparent, so SpaceBetween keeps every
                    // pip on its fixed grid spot.
                    Box(
                        modifier = Modifier
                            .size(14.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                if (idx in indices) K.bg else Color.Transparent
                            )
                    )
                }
            }
        }
    }
}
