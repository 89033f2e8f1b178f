package com.valtavex.ui.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.valtavex.core.model.CatalogResponse
import com.valtavex.ui.theme.K

// Shown only while the catalog marks in-app purchases as coming soon.
@Composable
private fun IapNotice(cat: CatalogResponse?) {
    // A null catalog, a missing iap block or a null flag all count as not true, so the notice
    // renders only when comingSoon is explicitly true.
    if (cat?.iap?.comingSoon != true) return
    // Clip comes before background so the tint follows the rounded corners, and padding comes last
    // so the text sits inside the border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(K.yellow.copy(alpha = 0.12f))
            .border(1.dp, K.yellow.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            "🛠️ Gerçek para ile satın alma çok yakında! Paketleri şimdiden inceleyebilirsin.",
            color = K.yellow,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
