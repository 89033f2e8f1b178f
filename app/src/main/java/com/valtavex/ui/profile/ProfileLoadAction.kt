/*
 * A no-argument action that calls load on the given profile view model each time it is invoked.
 */
package com.valtavex.ui.profile

class ProfileLoadAction(private val vm: ProfileViewModel) : () -> Unit { override fun invoke() { vm.load() } }
