/*
 * Wraps a chat callback as a no-argument action that passes the stored user's id and username.
 */
package com.valtavex.ui.profile

import com.valtavex.core.model.User

class ProfileChatAction(private val onChat: (Long, String) -> Unit, private val user: User) : () -> Unit {
    override fun invoke() = onChat(user.id, user.username)
}
