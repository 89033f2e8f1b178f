/*
 * Callback that asks the view model to kick this member by user id, then clears manage to null.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanMember

internal class ClanMemberKick(private val vm: CommunityViewModel, private val member: ClanMember, private val manage: MutableState<ClanMember?>) : () -> Unit {
    override fun invoke() {
        vm.kick(member.userId)
        manage.value = null
    }
}
