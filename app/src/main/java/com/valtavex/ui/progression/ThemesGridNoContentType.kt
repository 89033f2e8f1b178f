package com.valtavex.ui.progression

// Every grid item shares the same (null) content type.
internal object ThemesGridNoContentType : Function1<Any?, Any?> {
    /**
     * A null type lets Compose reuse any item's composition for another.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
