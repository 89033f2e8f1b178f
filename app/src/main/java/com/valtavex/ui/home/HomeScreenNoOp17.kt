/*
 * Callable that performs no work, satisfying a () -> Unit parameter.
 */
package com.valtavex.ui.home

object HomeScreenNoOp17 : () -> Unit { override fun invoke() {} }
