/*
 * Callback that passes the member's user id to onProfile first, then clears the shared manage
 * state to null.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanMember

internal class ClanMemberProfileAndClose(private val onProfile: (Long) -> Unit, private val member: ClanMember, private val manage: MutableState<ClanMember?>) : () -> Unit {
    override fun invoke() {
        onProfile(member.userId)
        manage.value = null
    }
}
