/*
 * Stores typed text in the query state, then runs the view model's search with it.
 */
package com.valtavex.ui.friends

import androidx.compose.runtime.MutableState

internal class SearchQueryChanged(val vm: FriendsViewModel, val query: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        query.value = it
        vm.search(it)
    }
}
