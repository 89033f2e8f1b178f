package com.valtavex.ui.messages

import com.valtavex.core.model.Message

/**
 * Single shared instance that returns the id unchanged, typed Any to serve as a lazy-list key.
 */
internal object MessageIdSelector : (Message) -> Any {
    override fun invoke(m: Message): Any = m.id
}
