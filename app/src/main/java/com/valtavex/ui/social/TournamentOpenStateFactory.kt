/*
 * Supplies a fresh Compose state that holds a nullable Long and starts as null.
 */
package com.valtavex.ui.social

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TournamentOpenStateFactory : () -> MutableState<Long?> {
    override fun invoke(): MutableState<Long?> = mutableStateOf<Long?>(null)
}
