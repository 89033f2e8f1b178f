/*
 * Returns a search user's id, for use wherever a user-to-Long function is needed.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.SearchUser

internal object SearchUserId : Function1<SearchUser, Long> {
    override fun invoke(it: SearchUser) = it.id
}
