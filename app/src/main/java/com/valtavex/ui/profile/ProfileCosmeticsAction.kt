/*
 * Wraps the cosmetics callback as a no-argument action that forwards straight to it.
 */
package com.valtavex.ui.profile

class ProfileCosmeticsAction(private val onCosmetics: () -> Unit) : () -> Unit { override fun invoke() = onCosmetics() }
