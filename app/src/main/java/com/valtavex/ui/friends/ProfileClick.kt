/*
 * Click handler that passes the searched user's id to the profile callback.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.SearchUser

internal class ProfileClick(val onProfile: (Long) -> Unit, val user: SearchUser) : Function0<Unit> {
    override fun invoke() {
        onProfile(user.id)
    }
}
