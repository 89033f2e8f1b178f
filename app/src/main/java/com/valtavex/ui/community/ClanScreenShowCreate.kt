/*
 * Callback that sets the shared create flag to true each time it runs.
 */
package com.valtavex.ui.community

import androidx.compose.runtime.MutableState

internal class ClanScreenShowCreate(private val create: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        create.value = true
    }
}
