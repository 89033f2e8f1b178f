package com.valtavex.core.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate keeps one DataStore per file; duplicate instances fail.
 */
internal val Context.ds: DataStore<Preferences> by preferencesDataStore(name = "kelime_session")
