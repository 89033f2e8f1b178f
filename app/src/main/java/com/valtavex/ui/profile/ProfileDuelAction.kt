/*
 * Wraps a duel callback as a no-argument action that passes the stored user's id and username.
 */
package com.valtavex.ui.profile

import com.valtavex.core.model.User

class ProfileDuelAction(private val onDuel: (Long, String) -> Unit, private val user: User) : () -> Unit {
    override fun invoke() = onDuel(user.id, user.username)
}
