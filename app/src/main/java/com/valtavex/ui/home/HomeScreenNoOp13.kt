/*
 * Callable that does nothing when invoked, passed where a handler is required.
 */
package com.valtavex.ui.home

object HomeScreenNoOp13 : () -> Unit { override fun invoke() {} }
