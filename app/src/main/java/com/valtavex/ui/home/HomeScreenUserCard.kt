/*
 * Draws a user summary into the caller's column. The first row holds an avatar beside the name, an
 * optional title and a profile link. Below it, a second row has three equal-width stat boxes for
 * level, gold and duel rating. Every value is read from the shared user state, so the card
 * recomposes when it changes and shows fallbacks while it is null.
 */
package com.valtavex.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.core.model.User
import com.valtavex.ui.components.Avatar
import com.valtavex.ui.components.StatBox
import com.valtavex.ui.theme.K

internal class HomeScreenUserCard(
    private val userState: State<User?>,
) {
  // Content of the user card placed inside a column scope.
  @Composable
  operator fun invoke(scope: ColumnScope) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement =
        Arrangement.Start) {
      val user = userState.value
      // With no user loaded, the avatar gets "?" as its name and null avatar and frame IDs.
      Avatar(name = user?.username ?: "?", size = 56.dp, avatarId = user?.avatar, frameId =
          user?.frame)
      Spacer(modifier = Modifier.width(12.dp))
      // weight(1f) gives the text column all the width left after the avatar and the 12dp spacer.
      Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment =
          Alignment.Start) {
        val user_1 = userState.value
        Text(text = user_1?.username ?: "\u2026", color = K.text, fontSize =
            18.sp, fontWeight = FontWeight.Black)
        // The title line is drawn only when the user has one, so the column is shorter otherwise.
        val title = userState.value?.title
        if (title != null) {
          Text(text = title, color = K.gold, fontSize = 11.sp, fontWeight =
              FontWeight.Bold)
        }
        Text(text = "Profili gör ›", color = K.accent, fontSize = 12.sp,
            fontWeight = FontWeight.Bold)
      }
    }
    // The spacer separates the identity row from the stats row, and both stack in the caller's
    // layout.
    Spacer(modifier = Modifier.height(10.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
      val user_2 = userState.value
      // Null fallbacks are level 1, gold 0 and duel rating 1000; equal weights split the row
      // evenly.
      StatBox(value = (user_2?.level ?: 1).toString(), label = "Seviye", modifier =
          Modifier.weight(1f))
      val user_3 = userState.value
      // %,d adds grouping separators for the default locale, so 1234567 becomes 1,234,567 in
      // English.
      StatBox(
          value = String.format("%,d", (user_3?.gold ?: 0L)), label = "Altın",
          modifier = Modifier.weight(1f), color = K.gold
      )
      val user_4 = userState.value
      StatBox(value = (user_4?.duelRating ?: 1000).toString(), label = "Düello",
          modifier = Modifier.weight(1f))
    }
  }
}
