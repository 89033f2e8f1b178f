/*
 * Stateless do-nothing callable; every invoke returns without side effects.
 */
package com.valtavex.ui.home

object HomeScreenNoOp16 : () -> Unit { override fun invoke() {} }
