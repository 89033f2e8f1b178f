package com.valtavex.ui.party

import com.valtavex.core.model.DictView
import com.valtavex.core.model.Room
import com.valtavex.core.model.RoomsView

/** Parti ekranının durum modeli */
data class PartyUi(
    val loading: Boolean = true,
    val busy: Boolean = false,         // bir aksiyon çalışıyor
    val toast: String? = null,
    // Liste ekranı
    val rooms: RoomsView? = null,
    // Oda detay
    val room: Room? = null,
    // Sözlük
    val dict: DictView? = null,
    val words: List<com.valtavex.core.model.DictWord> = emptyList(),
    val query: String = "",
    val onlyFav: Boolean = false,
    val dictCategories: List<com.valtavex.core.model.CategoryDef> = emptyList(),
    // Sezon — öneriler / diller / geçmiş
    val suggestions: List<com.valtavex.core.model.Suggestion> = emptyList(),
    val suggestDone: Boolean = false,
    val langs: com.valtavex.core.model.LangsView? = null,
    val history: com.valtavex.core.model.SeasonHistory? = null,
    val deleted: Boolean = false,
)
