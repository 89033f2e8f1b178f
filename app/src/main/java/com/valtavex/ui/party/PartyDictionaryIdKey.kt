/*
 * Maps a dictionary word to its id, for use as a list item key.
 */
package com.valtavex.ui.party

import com.valtavex.core.model.DictWord

internal val PartyDictionaryIdKey: (DictWord) -> Any = { it.id }
