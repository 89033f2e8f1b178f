package com.valtavex.ui.support

import android.content.Context
import android.net.Uri

internal class SupportCreateTicketAction(
    private val vm: SupportViewModel,
    private val ctx: Context
) : (Context, String, String, String, Uri?) -> Unit {
    // The dialog's own context is ignored; the screen's context is passed on.
    override fun invoke(dialogContext: Context, s: String, c: String, m: String, img: Uri?) {
        // s, c, m and the optional image go to vm.create unchanged, in order.
        vm.create(ctx, s, c, m, img)
    }
}
