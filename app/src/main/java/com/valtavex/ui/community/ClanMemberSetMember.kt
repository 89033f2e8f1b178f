/*
 * Callback that asks the view model to give this member the "member" role by user id, then clears
 * manage to null.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanMember

internal class ClanMemberSetMember(private val vm: CommunityViewModel, private val member: ClanMember, private val manage: MutableState<ClanMember?>) : () -> Unit {
    override fun invoke() {
        vm.setRole(member.userId, "member")
        manage.value = null
    }
}
