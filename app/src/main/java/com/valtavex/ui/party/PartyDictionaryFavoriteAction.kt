/*
 * Wraps a view-model favorite call for one word as a no-argument click callback.
 */
package com.valtavex.ui.party

import com.valtavex.core.model.DictWord

internal fun PartyDictionaryFavoriteAction(vm: PartyViewModel, w: DictWord): () -> Unit = {
    vm.favorite(w)
}
