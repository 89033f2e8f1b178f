/*
 * Callable with an empty invoke, for handler slots that should do nothing.
 */
package com.valtavex.ui.home

object HomeScreenNoOp15 : () -> Unit { override fun invoke() {} }
