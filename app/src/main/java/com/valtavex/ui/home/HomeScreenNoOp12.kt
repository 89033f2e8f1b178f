/*
 * Empty () -> Unit object; calling it has no effect and keeps no state.
 */
package com.valtavex.ui.home

object HomeScreenNoOp12 : () -> Unit { override fun invoke() {} }
