/*
 * Click handler that asks the view model to add the given user's id.
 */
package com.valtavex.ui.friends

import com.valtavex.core.model.SearchUser

internal class AddFriendClick(val vm: FriendsViewModel, val user: SearchUser) : Function0<Unit> {
    override fun invoke() {
        vm.add(user.id)
    }
}
