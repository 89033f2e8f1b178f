/*
 * Forwards each invocation to the onVip callback, wrapped as its own class instance.
 */
package com.valtavex.ui.shop

private class VipAction(private val onVip: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        onVip()
    }
}
