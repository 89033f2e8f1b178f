package com.valtavex.ui.friends

import com.valtavex.core.model.FriendRequest

/**
 * Key is a String: request id 42 gives "o42". Equal ids give equal keys.
 */
internal object FriendRequestKey : (FriendRequest) -> Any {
    override operator fun invoke(request: FriendRequest) = "o" + request.id
}
