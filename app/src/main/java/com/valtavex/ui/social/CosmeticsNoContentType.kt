/*
 * Content-type function that returns null for every cosmetic item, so all rows share one type.
 */
package com.valtavex.ui.social

import com.valtavex.core.model.CosItem

internal object CosmeticsNoContentType : Function1<CosItem, Nothing?> {
    override fun invoke(item: CosItem): Nothing? = null
}
