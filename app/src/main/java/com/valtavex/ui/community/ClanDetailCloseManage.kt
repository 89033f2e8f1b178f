/*
 * Callback that sets the shared manage state to null, clearing whichever member it held.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState
import com.valtavex.core.model.ClanMember

internal class ClanDetailCloseManage(private val manage: MutableState<ClanMember?>) : () -> Unit {
    override fun invoke() {
        manage.value = null
    }
}
