/*
 * Each call creates a new MutableIntState holding 0, so callers never share one.
 */
package com.valtavex.ui.shop

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

private val NewTabState: () -> MutableIntState = { mutableIntStateOf(0) }
