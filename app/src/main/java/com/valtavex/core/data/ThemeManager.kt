package com.valtavex.core.data

import com.valtavex.core.model.ThemeItem
import com.valtavex.core.network.Api
import com.valtavex.ui.theme.K
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Singleton
class ThemeManager @Inject constructor(
    private val api: Api,
    private val session: SessionStore,
    private val json: Json,
) {
    /**
     * SupervisorJob keeps one failed refresh or cache write from cancelling later launches; Main
     * runs K.apply on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _themes = MutableStateFlow<List<ThemeItem>>(emptyList())
    val themes: StateFlow<List<ThemeItem>> = _themes.asStateFlow()

    private val _active = MutableStateFlow("default")
    val active: StateFlow<String> = _active.asStateFlow()

    private val ser = MapSerializer(String.serializer(), String.serializer())

    /** Applies the cached palette from the session store, if there is one. */
    suspend fun loadCached() {
        val cached = runCatching { session.themeJson.first() }.getOrNull() ?: return
        // A missing or undecodable cached palette returns silently and leaves the current colors
        // as they are.
        val palette = runCatching { json.decodeFromString(ser, cached) }.getOrNull() ?: return
        withContext(Dispatchers.Main) { K.apply(palette) }
    }

    /** Fetches the catalog and active id, then applies and caches the active theme. */
    fun refresh(): Job = scope.launch {
        // A failed fetch keeps the previous catalog and active id.
        val res = runCatching { api.themes() }.getOrNull() ?: return@launch
        _themes.value = res.items
        _active.value = res.active
        // If the active id is not in the catalog, nothing is applied or cached.
        res.items.firstOrNull { it.id == res.active }?.let { applyAndCache(it) }
    }

    private suspend fun applyAndCache(t: ThemeItem) {
        K.apply(t.colors)
        // A failed cache write is ignored; the colors are already applied.
        runCatching { session.setThemeJson(json.encodeToString(ser, t.colors)) }
    }

    /** Applies a theme's colors without persisting them. */
    fun preview(t: ThemeItem) = K.apply(t.colors)

    /** Revert preview back to the persisted active theme. */
    fun revertPreview() {
        // If the active id is missing from the catalog, colors reset to K's null state.
        _themes.value.firstOrNull { it.id == _active.value }?.let { K.apply(it.colors) }
            ?: K.apply(null)
    }

    suspend fun select(t: ThemeItem): Result<Unit> {
        val res = runCatching {
            if (t.owned) api.selectTheme(t.id) else api.buyTheme(t.id)
        }.getOrElse { return Result.failure(it) }
        _active.value = res.active
        _themes.value = _themes.value.map {
            it.copy(owned = it.owned || it.id == t.id, active = it.id == res.active)
        }
        applyAndCache(t)
        return Result.success(Unit)
    }

    fun reset() {
        // Clearing the cache runs asynchronously; colors and active id reset immediately.
        scope.launch { session.setThemeJson(null) }
        K.apply(null)
        _active.value = "default"
    }
}
