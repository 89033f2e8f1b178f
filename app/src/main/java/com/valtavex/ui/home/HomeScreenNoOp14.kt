/*
 * Singleton () -> Unit whose invoke body is empty, so calls change nothing.
 */
package com.valtavex.ui.home

object HomeScreenNoOp14 : () -> Unit { override fun invoke() {} }
