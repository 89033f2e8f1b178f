/*
 * Zero-argument callback object that simply forwards each invocation to onFriends.
 */
package com.valtavex.ui.social

internal class OpenFriendsAction(private val onFriends: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onFriends()
    }
}
