/*
 * Formats one reward tier as its percent, an arrow, and its gold amount.
 */
package com.valtavex.ui.growth

import com.valtavex.core.model.CollTier

internal object CollectionTierLabel : (CollTier) -> CharSequence {
    override fun invoke(t: CollTier): CharSequence = "%${t.percent} → ${t.gold}🪙"
}
