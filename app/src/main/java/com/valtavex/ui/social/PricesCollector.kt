/*
 * Merges each emitted price map into the social UI state's prices.
 */
package com.valtavex.ui.social

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PricesCollector(private val model: SocialViewModel) : FlowCollector<Map<String, String>> {
    /**
     * Map plus keeps existing keys, and new entries overwrite prices stored under the same key.
     */
    override suspend fun emit(value: Map<String, String>) =
        model._ui.update { it.copy(prices = it.prices + value) }
}
