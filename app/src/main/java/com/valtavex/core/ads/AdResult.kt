/*
 * Outcome of a rewarded ad request: rewarded by a provider, dismissed, or failed.
 */
package com.valtavex.core.ads

sealed class AdResult {
    data class Rewarded(val provider: String) : AdResult()
    data object Dismissed : AdResult()
    data class Failed(val message: String) : AdResult()
}
