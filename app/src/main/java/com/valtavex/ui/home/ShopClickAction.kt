/*
 * Callable that passes each invocation straight on to the onShop callback it wraps.
 */
package com.valtavex.ui.home

class ShopClickAction(private val onShop: () -> Unit) : () -> Unit {
                override fun invoke() {
                    onShop()
                }
            }
