/*
 * A single shared callback that does nothing when invoked, reusable by every caller.
 */
package com.valtavex.ui.shop

private val EmptyAction: () -> Unit = {}
